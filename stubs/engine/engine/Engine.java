/*
 * Stand-in for the game's native engine, which is not here and not rebuilt: every call that the
 * Java side makes of it is printed and kept, in order, where a test can read it.
 */
package engine;

import java.util.ArrayList;
import java.util.List;

public class Engine {
	public static final List<String> calls = new ArrayList<String>();

	static void record(String call) {
		System.out.println("engine: " + call);
		calls.add(call);
	}
}
