/* Stand-in for the Facebook SDK 3.x FacebookException: the error a dialog may complete with. */
package com.facebook;

public class FacebookException extends RuntimeException {
}
