/*
 * Shares the activity context, which Game.onCreate sets, through a static field.
 */
package com.minolio.fishparty;

import android.content.Context;

class GameRenderer
{
	static Context mContext;
}
