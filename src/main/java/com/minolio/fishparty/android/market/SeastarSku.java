/*
 * Holds eight in-app product ID strings and gathers them into one shared list, which the static
 * initializer fills once when the class loads.
 */
package com.minolio.fishparty.android.market;

import java.util.ArrayList;
import java.util.List;

public class SeastarSku {
	public static final String SKU_STAR1 = "com.seastargames.fishparty.star1_02";
	public static final String SKU_STAR2 = "com.seastargames.fishparty.star2_02";
	public static final String SKU_STAR3 = "com.seastargames.fishparty.star3_02";
	public static final String SKU_STAR4 = "com.seastargames.fishparty.star4_02";
	public static final String SKU_STAR5 = "com.seastargames.fishparty.star5_02";
	public static final String SKU_STAR6 = "com.seastargames.fishparty.star6_03";
	public static final String SKU_STAR7 = "com.seastargames.fishparty.star7_02";
	public static final String SKU_STAR8 = "com.seastargames.fishparty.star8_02";
	
	/**
	 * Public and not final, so any code can change or replace this list after loading.
	 */
	public static List<String> skus = new ArrayList<String>();
	static{
		// Entries go in declaration order, so index 0 is SKU_STAR1 and index 7 is SKU_STAR8.
		skus.add(SKU_STAR1);
		skus.add(SKU_STAR2);
		skus.add(SKU_STAR3);
		skus.add(SKU_STAR4);
		skus.add(SKU_STAR5);
		skus.add(SKU_STAR6);
		skus.add(SKU_STAR7);
		skus.add(SKU_STAR8);
	}
	
}
