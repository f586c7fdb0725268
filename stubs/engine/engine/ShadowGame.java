/*
 * Stand-in for the native callbacks of Game, registered as a Robolectric shadow in
 * robolectric.properties: each call is kept by Engine.
 */
package engine;

import com.minolio.fishparty.Game;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(Game.class)
public class ShadowGame extends ShadowActivity {
	@Implementation
	protected static void nativeWeiboSdkGetFriendsCallback(int type, int result, String message) {
		Engine.record("nativeWeiboSdkGetFriendsCallback(" + type + ", " + result + ", " + message + ")");
	}

	@Implementation
	protected static void nativeShareWeiboSdkCallback(int type, int result, String message) {
		Engine.record("nativeShareWeiboSdkCallback(" + type + ", " + result + ", " + message + ")");
	}

	@Implementation
	protected static void nativeLoginWeiBoSdkCallback(int type, int result, String message) {
		Engine.record("nativeLoginWeiBoSdkCallback(" + type + ", " + result + ", " + message + ")");
	}
}
