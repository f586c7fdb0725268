/* Stand-in for the Facebook SDK 3.x SessionState: the states that the stand-in Session moves through. */
package com.facebook;

public enum SessionState {
	OPENED,
	OPENED_TOKEN_UPDATED,
	CLOSED
}
