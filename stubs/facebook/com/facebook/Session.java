/*
 * Stand-in for the Facebook SDK 3.x Session, whose login goes to Facebook's servers, which are
 * not reachable here. Opening logs in at once as though the user accepted: a fresh access token
 * and an expiry date. Only the members that the game calls.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class Session {
	private static final String TAG = "FacebookStandIn";
	private static final long TOKEN_LIFETIME_MILLIS = 60L * 24 * 60 * 60 * 1000;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class NewPermissionsRequest {
		private final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.permissions = permissions;
		}
	}

	private static Session activeSession;

	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private SessionState state;
	private String accessToken;
	private Date expirationDate;

	public static Session getActiveSession() {
		return activeSession;
	}

	/**
	 * Opens at once with a random token valid for 60 days and ignores allowLoginUI; the SDK's
	 * version logs in through Facebook and can fail.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session();
		activeSession = session;
		session.addCallback(callback);
		session.accessToken = UUID.randomUUID().toString();
		session.expirationDate = new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MILLIS);
		session.moveTo(SessionState.OPENED);
		return session;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public Date getExpirationDate() {
		return expirationDate;
	}

	public void addCallback(StatusCallback callback) {
		callbacks.add(callback);
	}

	public void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		Log.i(TAG, "granted " + request.permissions);
		moveTo(SessionState.OPENED_TOKEN_UPDATED);
	}

	/**
	 * Always returns false here, whereas the SDK's Session completes a pending login in this call.
	 */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void closeAndClearTokenInformation() {
		accessToken = null;
		expirationDate = null;
		moveTo(SessionState.CLOSED);
	}

	private void moveTo(SessionState newState) {
		state = newState;
		for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			callback.call(this, newState, null);
		}
	}
}
