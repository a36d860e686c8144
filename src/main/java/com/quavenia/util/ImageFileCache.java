/*
 * Keeps cached image files in a folder on mounted external storage, or else in the app cache, each
 * named by its URL's hash code.
 */
package com.quavenia.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class ImageFileCache
{
	private File cacheDir;

	public ImageFileCache(Context context)
	{
		// Find the dir to save cached images
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			cacheDir = new File(Environment.getExternalStorageDirectory(), "TempImages");
		else
			cacheDir = context.getCacheDir();
		if(!cacheDir.exists()) cacheDir.mkdirs();
	}

	public final void clear()
	{
		File[] files = cacheDir.listFiles();
		// listFiles() returns null when the folder is missing or unreadable, and then nothing is
		// deleted.
		if(files == null) return;
		for(File f : files) f.delete();
	}

	public final File getFile(String url)
	{
		return new File(cacheDir, String.valueOf(url.hashCode()));
	}
}
