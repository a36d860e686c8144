/*
 * Pool task that fetches one image, caches it in memory and posts it to the UI thread.
 */
package com.quavenia.util;

import android.app.Activity;
import android.graphics.Bitmap;

final class PhotosLoader implements Runnable
{
	final ImageLoader imageLoader;
	PhotoToLoad photoToLoad;

	PhotosLoader(ImageLoader imageLoader, PhotoToLoad photoToLoad)
	{
		this.imageLoader = imageLoader;
		this.photoToLoad = photoToLoad;
	}

	@Override
	public final void run()
	{
		if(imageLoader.isImageViewReused(photoToLoad))
			return;
		Bitmap bmp = imageLoader.getBitmap(photoToLoad.url);
		imageLoader.memoryCache.put(photoToLoad.url, bmp);
		// Checked again after the slow download so a stale bitmap is not posted.
		if(imageLoader.isImageViewReused(photoToLoad))
			return;
		BitmapDisplayer bd = new BitmapDisplayer(imageLoader, bmp, photoToLoad);
		// The view's context must be an Activity, otherwise this cast throws.
		Activity a = (Activity) photoToLoad.imageView.getContext();
		a.runOnUiThread(bd);
	}
}
