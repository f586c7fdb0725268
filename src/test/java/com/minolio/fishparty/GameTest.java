/*
 * Checks that launching Game gives the engine nativeInit and then every file of
 * ResLoader.mResourcesName, in that order, byte for byte as stored under src/main/res/raw. It also
 * checks how loadResourceInfo handles upper-case, unknown and null names.
 */
package com.minolio.fishparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import engine.Engine;

import java.io.FileDescriptor;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	@Before
	public void launchGame() {
		// Cleared before setup, because setup runs onCreate, which makes the calls under test.
		Engine.calls.clear();
		Robolectric.buildActivity(Game.class).setup();
	}

	private static String packaged(String name) throws IOException {
		// The form in which Engine records a load: this prefix plus the file's bytes read as UTF-8
		// text.
		return "NativeOnLoadResource " + new String(Files.readAllBytes(Paths.get("src/main/res/raw", name)), StandardCharsets.UTF_8);
	}

	@Test
	public void startHandsTheEngineTheNineFilesInOrder() throws IOException {
		List<String> expected = new ArrayList<String>();
		expected.add("nativeInit");
		for (String name : ResLoader.mResourcesName) {
			expected.add(packaged(name));
		}
		assertEquals(expected, Engine.calls);
	}

	@Test
	public void eachNameInAnyCaseGivesThatFilesBytes() throws IOException {
		for (String name : ResLoader.mResourcesName) {
			// Upper-casing each name still finds its file, so the lookup ignores case.
			assertEquals(1, ResLoader.loadResourceInfo(name.toUpperCase()));
			ResLoader.NativeOnLoadResource(ResLoader.getFileDescriptor(), ResLoader.getFileOffset(), ResLoader.getFileLength());
			assertEquals(packaged(name), Engine.calls.get(Engine.calls.size() - 1));
		}
	}

	@Test
	public void unknownOrNullNameGivesZeroAndKeepsThePreviousFile() {
		assertEquals(1, ResLoader.loadResourceInfo("tex.bin"));
		FileDescriptor descriptor = ResLoader.getFileDescriptor();
		int offset = ResLoader.getFileOffset();
		int length = ResLoader.getFileLength();

		// Failed lookups return 0 and leave the three getters on tex.bin's values, as the checks
		// below show.
		assertEquals(0, ResLoader.loadResourceInfo("nothing.bin"));
		assertEquals(0, ResLoader.loadResourceInfo(null));

		assertSame(descriptor, ResLoader.getFileDescriptor());
		assertEquals(offset, ResLoader.getFileOffset());
		assertEquals(length, ResLoader.getFileLength());
	}
}
