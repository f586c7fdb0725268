/*
 * Forwards info-level messages unchanged to Android's Log.i.
 */
package com.minolio.fishparty;

import android.util.Log;

class LogUtil
{
	static void i(String tag, String msg)
	{
		Log.i(tag, msg);
	}
}
