/*
 * Loads images into ImageViews from a soft-reference memory cache, then from disk files, then over
 * HTTP, saving each download to disk. DisplayImage shows a cached bitmap at once, or sets the
 * placeholder and queues a PhotosLoader on a five-thread pool. That loader's result reaches the
 * view through BitmapDisplayer on the UI thread. imageViews records the newest URL asked of each
 * view, so late results for older URLs are dropped.
 */
package com.quavenia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.quavenia.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader
{
	/** In memory cache of downloaded images */
	MemoryCache memoryCache;

	/** File Cache to permanently store downloaded images */
	ImageFileCache fileCache;

	/** Maps each image view to the url of the image it should show */
	private Map<ImageView, String> imageViews;

	/** Thread pool used to download the images */
	ExecutorService executorService;
	
	/** used to populate images placeholder */
	int stubImageRes;

	/** The constructor of the ImageLoader class */
	public ImageLoader(Context context)
	{
		memoryCache = new MemoryCache();
		// Synchronized because the UI thread writes it and pool threads read it; weak keys let
		// discarded views drop out.
		imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
		fileCache = new ImageFileCache(context);
		executorService = Executors.newFixedThreadPool(5);
		stubImageRes = R.drawable.ic_launcher;
	}

	//displays the image from the memory cache, or shows the placeholder and loads the image from the URL asynchronously
	public final void DisplayImage(String url, int placeHolderRes, ImageView imageView)
	{
		// Shared by every pending load, so BitmapDisplayer shows the placeholder from the latest
		// call.
		stubImageRes = placeHolderRes;
		
		// Recorded before any lookup so that loads queued for this view under older URLs see a
		// mismatch and stop.
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		
		if(bitmap != null)
		{
			imageView.setImageBitmap(bitmap);
		}
		else
		{
			//If image is not available in the storage, then start a thread to retrieve the image from the URL 
			PhotoToLoad p = new PhotoToLoad(this, url, imageView);
			executorService.submit(new PhotosLoader(this, p));

			//set the placeholder image
            imageView.setImageResource(placeHolderRes);
		}
	}

	final boolean isImageViewReused(PhotoToLoad photoToLoad)
	{
		String tag = imageViews.get(photoToLoad.imageView);
		// A missing entry or a different URL means the view was rebound, for example as a recycled
		// list row, so the load's result is dropped.
		if(tag == null || !tag.equals(photoToLoad.url))
			return true;
		return false;
	}

	/** A helper method that returns the bitmap corresponding to the parameter url */
	final Bitmap getBitmap(String url)
	{
		//from SD cache
		Bitmap b = decodeFile(fileCache.getFile(url));
		// A null from decodeFile also covers a missing file, so a cache miss falls through to the
		// download.
		if(b != null)
			return b;

		//from web
		try
		{
			Bitmap bitmap = null;
			URL imageUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setInstanceFollowRedirects(true);
			try (InputStream is = conn.getInputStream();
					OutputStream os = new FileOutputStream(fileCache.getFile(url))) {
				QuaveniaUtils.CopyStream(is, os);
			} finally {
				conn.disconnect();
			}
			// Decoded from the saved file so the same downsampling applies as for cache hits.
			bitmap = decodeFile(fileCache.getFile(url));
			return bitmap;
		}
		catch(Exception ex)
		{
			// Any failure, including timeouts, yields null, which BitmapDisplayer turns into the
			// placeholder.
			ex.printStackTrace();
			return null;
		}
	}

	//decodes image and scales it to reduce memory consumption
	private static Bitmap decodeFile(File f)
	{
		try
		{
			// decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			try (FileInputStream stream = new FileInputStream(f)) {
				BitmapFactory.decodeStream(stream,null,o);
			}

			// find the correct scale value. It should be the power of 2
			final int REQUIRED_SIZE = 156;
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;
			while(true)
			{
				// Halves while both halved sides stay at least 156. For example, 1000x800 becomes
				// 500x400, then 250x200, then stops because 125 < 156, so scale is 4.
				if(width_tmp/2<REQUIRED_SIZE || height_tmp/2<REQUIRED_SIZE)
					break;

				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}

			// decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			try (FileInputStream stream = new FileInputStream(f)) {
				return BitmapFactory.decodeStream(stream, null, o2);
			}
		}
		catch (IOException e) {}
		return null;
	}

	public final void clearCache()
	{
		memoryCache.clear();
		fileCache.clear();
	}
}
