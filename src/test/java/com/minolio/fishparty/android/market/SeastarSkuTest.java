/*
 * Checks that SeastarSku.skus holds exactly the eight SKU constants, STAR1 through STAR8, in
 * order.
 */
package com.minolio.fishparty.android.market;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class SeastarSkuTest {
	@Test
	public void skusAreTheEightProductIdsInOrder() {
		assertEquals(Arrays.asList(SeastarSku.SKU_STAR1, SeastarSku.SKU_STAR2, SeastarSku.SKU_STAR3,
				SeastarSku.SKU_STAR4, SeastarSku.SKU_STAR5, SeastarSku.SKU_STAR6, SeastarSku.SKU_STAR7,
				SeastarSku.SKU_STAR8), SeastarSku.skus);
	}
}
