/*
 * Checks Utils' Facebook invite, share and logout under Robolectric, with com.facebook classes
 * whose login opens at once and whose dialogs complete at once. Each test starts with no active
 * session and empty records. It then compares, in order, the native callbacks that Engine kept and
 * the feed dialogs logged under the FacebookStandIn tag.
 */
package com.minolio.fishparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.facebook.Session;
import com.minolio.fishparty.google.R;

import engine.Engine;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
	/**
	 * WEIBO_TYPE has one constant, so this is 0 and SHARED reads nativeShareWeiboSdkCallback(0, 1,
	 * ).
	 */
	private static final int FACEBOOK = Game.WEIBO_TYPE.FACEBOOK.ordinal();
	private static final String SHARED = "nativeShareWeiboSdkCallback(" + FACEBOOK + ", 1, )";
	private static final String INVITED = "nativeWeiboSdkGetFriendsCallback(" + FACEBOOK + ", 1, Invite Successfully)";

	private Game game;

	@Before
	public void launchGameWithNoSession() throws Exception {
		// Session offers no public way to drop the active session, so its private static field is
		// cleared by reflection before each launch.
		Field active = Session.class.getDeclaredField("activeSession");
		active.setAccessible(true);
		active.set(null, null);
		game = Robolectric.buildActivity(Game.class).setup().get();
		// The launch itself records engine calls and log lines; clearing them leaves only what the
		// test does.
		Engine.calls.clear();
		ShadowLog.clear();
	}

	/**
	 * Expected login message: the fixed Graph user's id and name, the session's own token, its
	 * expiry as Date.toString prints it, and an empty refresh date and image URL.
	 */
	private static String loggedIn(Session session) {
		return "nativeLoginWeiBoSdkCallback(" + FACEBOOK + ", 1, sns_id=100000000000001&sns_token=" + session.getAccessToken()
				+ "&sns_name=Stand-in User&sns_expirationDate=" + session.getExpirationDate()
				+ "&sns_refreshDate=&sns_profile_image_url=&login_method=facebook)";
	}

	private static List<String> feedDialogs() {
		List<String> dialogs = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FacebookStandIn")) {
			// Keeps feed dialogs only, because invite dialogs log as "apprequests dialog".
			if (item.msg.startsWith("feed dialog")) {
				dialogs.add(item.msg);
			}
		}
		return dialogs;
	}

	@Test
	public void inviteLogsInFirstThenInvitesOnTheOpenSession() {
		Utils.inviteFacebook(game, "Join me");
		Session session = Session.getActiveSession();
		assertTrue(session.isOpened());
		// List equality also checks order, so the invite result must come before the login result.
		assertEquals(Arrays.asList(INVITED, loggedIn(session)), Engine.calls);

		Engine.calls.clear();
		Utils.inviteFacebook(game, "Join me again");
		// The second invite reuses the open session and sends no second login message.
		assertSame(session, Session.getActiveSession());
		assertEquals(Arrays.asList(INVITED), Engine.calls);
	}

	@Test
	public void shareLogsInFirstAndOpensOneFeedDialog() {
		Utils.shareFacebook(game, "http://localhost/fish.png", "Look at my fish");
		assertEquals(Arrays.asList(SHARED, loggedIn(Session.getActiveSession())), Engine.calls);
		List<String> dialogs = feedDialogs();
		assertEquals(1, dialogs.size());
		String feed = dialogs.get(0);
		assertTrue(feed, feed.contains("name=" + game.getString(R.string.app_name)));
		assertTrue(feed, feed.contains("description=Look at my fish"));
		assertTrue(feed, feed.contains("link=http"));
		assertTrue(feed, feed.contains("picture=http://localhost/fish.png"));
	}

	@Test
	public void eachShareOnAnOpenSessionOpensOneDialogWithItsOwnMessage() {
		Utils.inviteFacebook(game, "Join me");
		Engine.calls.clear();

		Utils.shareFacebook(game, "http://localhost/a.png", "first");
		Utils.shareFacebook(game, "http://localhost/b.png", "");
		assertEquals(Arrays.asList(SHARED, SHARED), Engine.calls);
		List<String> dialogs = feedDialogs();
		assertEquals(2, dialogs.size());
		assertTrue(dialogs.get(0), dialogs.get(0).contains("description=first"));
		// An empty message still sets description, with an empty value: the next character in the
		// Bundle's text is a comma or the closing brace.
		assertTrue(dialogs.get(1), dialogs.get(1).matches(".*description=[,}].*"));
	}

	@Test
	public void logoutClosesTheSessionAndClearsItsToken() {
		// Logging out with no session neither throws nor creates a session.
		Utils.facebookLoginOut(game);
		assertNull(Session.getActiveSession());

		Utils.inviteFacebook(game, "Join me");
		Session session = Session.getActiveSession();
		Utils.facebookLoginOut(game);
		assertFalse(session.isOpened());
		assertNull(session.getAccessToken());
	}
}
