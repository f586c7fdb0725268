/*
 * Exercises Utils under Robolectric: the push URL setting, blocking and callback form POSTs
 * against a local HTTP server, filling %lang% and %region% from the default locale, the warning
 * dialog with its help link, and notification ids. Tests that change the default locale or start a
 * server depend on restore to set the locale back and stop the server.
 */
package com.minolio.fishparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.minolio.fishparty.google.R;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
	private static final String TAG = "UtilsTest";
	/**
	 * A space and an ampersand make the encoding visible: the body must read
	 * name=Ann+Lee&score=10%26up.
	 */
	private static final List<NameValuePair> FORM = Arrays.<NameValuePair>asList(
			new BasicNameValuePair("name", "Ann Lee"), new BasicNameValuePair("score", "10&up"));

	private Game game;
	private Locale locale;
	private HttpServer server;
	/**
	 * Holds request bodies in arrival order; add throws when the queue is full, and 4 exceeds the
	 * two requests any test makes.
	 */
	private final BlockingQueue<String> received = new ArrayBlockingQueue<String>(4);

	@Before
	public void launchGame() {
		game = Robolectric.buildActivity(Game.class).setup().get();
		// Saved so that restore can undo the Locale.setDefault calls below.
		locale = Locale.getDefault();
	}

	@After
	public void restore() {
		Locale.setDefault(locale);
		if (server != null) {
			server.stop(0);
		}
	}

	/** A server on this machine: /ok answers 200 with a UTF-8 body, /missing answers 404. */
	private String startServer() throws IOException {
		// Port 0 lets the system pick a free port, which is read back into the returned URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = exchange.getRequestBody()) {
				// The request body is read in full before answering and is kept for the form
				// check.
				in.transferTo(body);
			}
			byte[] answer = "café".getBytes(StandardCharsets.UTF_8);
			// Answers 200 only for /ok and 404 for every other path; the body goes out either way,
			// declared as 5 bytes because é takes two in UTF-8.
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/ok") ? 200 : 404, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
			// Recorded only after the answer is written, which lets the worker-thread test tell
			// when both requests are done.
			received.add(body.toString(StandardCharsets.UTF_8));
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@Test
	public void pushSettingGivesItsValueOrTheLocalDefault() {
		// A key in the settings gives its value; a missing key falls back to 127.0.0.1.
		assertEquals("http://localhost:8080/push", Utils.loadPushUrlFromPropertyFile(TAG, game, "push_url"));
		assertEquals("127.0.0.1", Utils.loadPushUrlFromPropertyFile(TAG, game, "no_such_key"));
	}

	@Test
	public void blockingPostGivesTheBodyOnlyOn200() throws Exception {
		String base = startServer();
		// café coming back intact shows that the answer is decoded as UTF-8.
		assertEquals("café", Utils.getDataFormHttp(TAG, base + "/ok", FORM));
		assertEquals("name=Ann+Lee&score=10%26up", received.poll(5, TimeUnit.SECONDS));
		assertNull(Utils.getDataFormHttp(TAG, base + "/missing", FORM));

		int closedPort;
		// The socket closes on leaving the block, so nothing listens on that port and the
		// connection is refused; that also gives null rather than an exception.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		assertNull(Utils.getDataFormHttp(TAG, "http://127.0.0.1:" + closedPort + "/ok", FORM));
	}

	@Test
	public void postOnAWorkerThreadCallsBackOnlyOn200() throws Exception {
		String base = startServer();
		final BlockingQueue<String> answers = new ArrayBlockingQueue<String>(2);
		Utils.NetWorkCallBack callback = new Utils.NetWorkCallBack() {
			@Override
			public void dataReady(String _str) {
				answers.add(_str);
			}
		};

		// The answer comes through the callback, so the test waits up to five seconds for it
		// instead of reading a return value.
		Utils.getDataFormHttp(TAG, base + "/ok", FORM, callback);
		assertEquals("café", answers.poll(5, TimeUnit.SECONDS));

		Utils.getDataFormHttp(TAG, base + "/missing", FORM, callback);
		// Wait until the server has answered both requests (it records each after answering).
		received.poll(5, TimeUnit.SECONDS);
		received.poll(5, TimeUnit.SECONDS);
		// Both requests are answered by now, so a second with nothing queued shows that the 404
		// gave no callback.
		assertNull(answers.poll(1, TimeUnit.SECONDS));
	}

	@Test
	public void languageAndRegionAreFilledInLowercase() {
		Locale.setDefault(new Locale("PT", "BR"));
		// Locale already lowercases the language but upper-cases the country, so the lowercase br
		// comes from Utils.
		assertEquals("/pt/br/", Utils.replaceLanguageAndRegion("/%lang%/%region%/"));
		Locale.setDefault(new Locale("fr"));
		// With no country the region is empty, which leaves two slashes together.
		assertEquals("/fr//", Utils.replaceLanguageAndRegion("/%lang%/%region%/"));
		String plain = "/help/";
		// Text without placeholders comes back as the same instance, not a copy.
		assertSame(plain, Utils.replaceLanguageAndRegion(plain));
	}

	@Test
	public void warningDialogShowsItsTextAndLearnMoreOpensHelp() {
		Locale.setDefault(Locale.US);
		AlertDialog dialog = (AlertDialog) Utils.createDialog(TAG, game, R.string.app_name, R.string.learn_more);
		dialog.show();
		ShadowAlertDialog shadow = shadowOf(dialog);
		assertEquals(game.getString(R.string.app_name), shadow.getTitle().toString());
		assertEquals(game.getString(R.string.learn_more), shadow.getMessage().toString());
		// Back or an outside touch cannot dismiss the dialog; only its buttons close it.
		assertFalse(shadow.isCancelable());
		assertEquals(game.getString(R.string.learn_more), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the click's queued main-thread work before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(game).getNextStartedActivity());

		dialog.show();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent help = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, help.getAction());
		// With Locale.US the help URL is filled as en/us.
		assertEquals(Uri.parse("http://localhost/help/en/us/"), help.getData());
	}

	private static void assertPosted(Notification notification, String title, String message) {
		assertEquals(R.drawable.ic_launcher_ssg, notification.icon);
		assertEquals(title, notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(message, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// FLAG_AUTO_CANCEL removes the notification when it is tapped.
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
	}

	@Test
	public void eachNotificationKindPostsUnderItsOwnId() {
		NotificationManager manager = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
		Utils.addTipNotification(manager, game, "Tip", "Feed the fish");
		Utils.addPlayNotification(manager, game, "Play", "Come back");
		Utils.addUpdateNotification(manager, game, "Update", "New version", "http://localhost/update");
		Utils.addPlayNotification(manager, game, "Play again", "Still waiting");

		// There are three, not four: the second play notification replaces the first under id 1,
		// while update uses id 2 and tip uses id 4.
		assertEquals(3, shadowOf(manager).size());
		assertPosted(shadowOf(manager).getNotification(4), "Tip", "Feed the fish");
		assertPosted(shadowOf(manager).getNotification(2), "Update", "New version");
		Notification play = shadowOf(manager).getNotification(1);
		assertPosted(play, "Play again", "Still waiting");

		// A play notification opens Game; an update notification opens its URL with ACTION_VIEW.
		assertEquals(new ComponentName(game, Game.class), shadowOf(play.contentIntent).getSavedIntent().getComponent());
		Intent update = shadowOf(shadowOf(manager).getNotification(2).contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, update.getAction());
		assertEquals(Uri.parse("http://localhost/update"), update.getData());
	}
}
