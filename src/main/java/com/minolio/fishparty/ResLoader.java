/*
 * Maps one of nine fixed file names to a raw resource packaged with the app and records that
 * resource's file descriptor, start offset and length in static fields, which callers then read
 * through the three getters. init must run first: it calls the native side and caches the
 * Resources and AssetManager from GameRenderer's context, and destroy drops those cached
 * references. loadResourceInfo does not use the cached Resources but fetches its own from the same
 * context, so it only depends on GameRenderer.mContext being set.
 */
package com.minolio.fishparty;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.minolio.fishparty.google.R;

import java.io.FileDescriptor;
import java.io.InputStream;

class ResLoader 
{
	/**
	 * Indices 0 to 8 are tied to specific raw resources in loadResourceInfo, so reordering or
	 * inserting names changes which resource a name opens.
	 */
	static final String[] mResourcesName = {
		"map.bin" ,
		"misc.bin" ,
		"res.bin" ,
		"snd.bin" ,
		"tex.bin",
		"tex_atitc.bin",
		"init.bin",
		"conf.bin",
		"fnt.bin"
	};

	static Resources mRes;
	static AssetManager mAssets;
	static InputStream mIS;
	static private FileDescriptor fileDescriptor;
	static private int fileOffset;
	static private int fileLength;

	static final int RES_LOAD_SLEEP_TIME = 20;
	
	static void init()
	{
		ResLoader.nativeInit();
		
		mRes = GameRenderer.mContext.getResources();
		mAssets = GameRenderer.mContext.getAssets();

		mIS = null;
	}
	
	/**
	 * Matching ignores case, so "TEX.BIN" matches index 4 and opens the tex resource. Returns 1
	 * only when a descriptor was obtained. Returns 0 for a null path, an unknown name or an
	 * exception while opening, and in those cases it returns before the reset below, so the
	 * previous descriptor, offset and length stay in place.
	 */
	public static int loadResourceInfo(String path)
	{
		int ret = 0;
		if (path != null) {
			Resources res = GameRenderer.mContext.getResources();
			AssetFileDescriptor desc = null;
			try {
				if (0 == path.compareToIgnoreCase(mResourcesName[0])) 	desc = res.openRawResourceFd(R.raw.map);
				else
					if (0 == path.compareToIgnoreCase(mResourcesName[1]))  desc = res.openRawResourceFd(R.raw.misc);
					else
						if (0 == path.compareToIgnoreCase(mResourcesName[2]))  desc = res.openRawResourceFd(R.raw.res);
						else
							if (0 == path.compareToIgnoreCase(mResourcesName[3]))  desc = res.openRawResourceFd(R.raw.snd);
							else
								if (0 == path.compareToIgnoreCase(mResourcesName[4])) desc = res.openRawResourceFd(R.raw.tex);
								else if(0 == path.compareToIgnoreCase(mResourcesName[5]))	desc = res.openRawResourceFd(R.raw.tex_atitc);
								else if(0 == path.compareToIgnoreCase(mResourcesName[6]))	desc = res.openRawResourceFd(R.raw.init);
								else if(0 == path.compareToIgnoreCase(mResourcesName[7]))	desc = res.openRawResourceFd(R.raw.conf);
                                else if(0 == path.compareToIgnoreCase(mResourcesName[8]))	desc = res.openRawResourceFd(R.raw.fnt);
				else
								{
									return ret;
								}
			} catch (Exception e){
				return ret;
			}
			// Cleared before the null check so that a matched but null descriptor leaves all three
			// fields zeroed rather than stale.
			fileDescriptor = null;
			fileOffset = 0;
			fileLength = 0;
			if (desc != null) {
				fileDescriptor = desc.getFileDescriptor();
				// The offset and length arrive as long values and are narrowed to int here.
				fileOffset = (int)desc.getStartOffset();
				fileLength = (int)desc.getLength();
				ret = 1;
			}
		}
		return ret;
	}
	

	/**
	 * These reflect the last loadResourceInfo call that reached the reset, not necessarily the
	 * last call made.
	 */
	public static FileDescriptor getFileDescriptor() {return fileDescriptor;}
	public static int getFileOffset() {return fileOffset;}
	public static int getFileLength() {return fileLength;}
	
	public static void destroy()
	{
		mRes = null;
		mAssets = null;
		mIS = null;
	}
	
	public static native void nativeInit();
	public static native void NativeOnLoadResource(FileDescriptor descriptor, int offset, int length);
}
