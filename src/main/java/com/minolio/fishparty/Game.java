/*
 * Starts the game: the class loads the native library "game", and onCreate records itself as
 * GameRenderer's context, initialises ResLoader, then hands each resource named in
 * ResLoader.mResourcesName to the native loader as a descriptor, offset and length. Activity
 * results go on to Utils' Facebook handler, and onDestroy releases ResLoader before the activity
 * itself.
 */
package com.minolio.fishparty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher activity: hands the packaged resources to the native engine.
 */
public class Game extends Activity
{
	public enum WEIBO_TYPE { FACEBOOK }

	static {
		System.loadLibrary("game");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		GameRenderer.mContext = this;
		ResLoader.init();
		for (String name : ResLoader.mResourcesName) {
			// A result other than 1 skips that name; the three getters are read only after a 1.
			if (ResLoader.loadResourceInfo(name) == 1)
				ResLoader.NativeOnLoadResource(ResLoader.getFileDescriptor(), ResLoader.getFileOffset(), ResLoader.getFileLength());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Utils.facebookOnActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy()
	{
		ResLoader.destroy();
		super.onDestroy();
	}

	public static native void nativeWeiboSdkGetFriendsCallback(int type, int result, String message);
	public static native void nativeShareWeiboSdkCallback(int type, int result, String message);
	public static native void nativeLoginWeiBoSdkCallback(int type, int result, String message);
}
