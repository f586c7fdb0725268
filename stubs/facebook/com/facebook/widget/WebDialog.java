/*
 * Stand-in for the Facebook SDK 3.x WebDialog, whose pages come from Facebook's servers, which
 * are not reachable here. Showing one logs its kind and parameters, then completes at once as
 * though the user sent it, with a new id: "request" for requests, "post_id" for a feed.
 */
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.Session;

public class WebDialog {
	private static final String TAG = "FacebookStandIn";
	private static int lastId;

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	public static abstract class Builder {
		private final String kind;
		private final String resultKey;
		private final Bundle parameters;
		private OnCompleteListener listener;

		Builder(String kind, String resultKey, Bundle parameters) {
			this.kind = kind;
			this.resultKey = resultKey;
			this.parameters = parameters;
		}

		public Builder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(this);
		}
	}

	public static class RequestsDialogBuilder extends Builder {
		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
			super("apprequests", "request", parameters);
		}
	}

	public static class FeedDialogBuilder extends Builder {
		public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
			super("feed", "post_id", parameters);
		}
	}

	private final Builder builder;

	private WebDialog(Builder builder) {
		this.builder = builder;
	}

	public void show() {
		Log.i(TAG, builder.kind + " dialog " + builder.parameters);
		Bundle values = new Bundle();
		values.putString(builder.resultKey, String.valueOf(++lastId));
		if (builder.listener != null) {
			builder.listener.onComplete(values, null);
		}
	}
}
