/*
 * Stand-in for the Facebook SDK 3.x Request, whose Graph calls go to Facebook's servers, which
 * are not reachable here. The "me" request answers with the stand-in's own user.
 */
package com.facebook;

import com.facebook.model.GraphUser;

public class Request {
	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private static final GraphUser STAND_IN_USER = new GraphUser("100000000000001", "Stand-in User");

	private final Session session;

	private Request(Session session) {
		this.session = session;
	}

	public Session getSession() {
		return session;
	}

	public static Request executeMeRequestAsync(Session session, GraphUserCallback callback) {
		Request request = new Request(session);
		callback.onCompleted(STAND_IN_USER, new Response(request));
		return request;
	}
}
