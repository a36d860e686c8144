/*
 * Runs on the UI thread to put a downloaded bitmap, or the current placeholder when it is null,
 * into its view.
 */
package com.quavenia.util;

import android.graphics.Bitmap;

//Used to display bitmap in the UI thread
final class BitmapDisplayer implements Runnable
{
	final ImageLoader imageLoader;
	Bitmap bitmap;
	PhotoToLoad photoToLoad;

	public BitmapDisplayer(ImageLoader imageLoader, Bitmap bitmap, PhotoToLoad photoToLoad)
	{
		this.imageLoader = imageLoader;
		this.bitmap = bitmap;
		this.photoToLoad = photoToLoad;
	}

	@Override
	public final void run()
	{
		// Rechecked here since the view may be rebound between posting and running.
		if(imageLoader.isImageViewReused(photoToLoad))
			return;
		if(bitmap != null)
			photoToLoad.imageView.setImageBitmap(bitmap);
		else
			photoToLoad.imageView.setImageResource(imageLoader.stubImageRes);
	}
}
