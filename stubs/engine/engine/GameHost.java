/*
 * Starts the game under Robolectric, Android's host here, in place of a device: Game runs
 * through its lifecycle and the engine stand-in prints what it receives.
 * Run: mvn -q test -Dtest=GameHost
 */
package engine;

import com.minolio.fishparty.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameHost {
	@Test
	public void start() {
		Robolectric.buildActivity(Game.class).setup().pause().stop().destroy();
	}
}
