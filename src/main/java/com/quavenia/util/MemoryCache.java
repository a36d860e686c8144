/*
 * Synchronized map from image URL to a soft-referenced bitmap, which the collector may free under
 * memory pressure.
 */
package com.quavenia.util;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class MemoryCache
{
	private Map<String, SoftReference<Bitmap>> cache=Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	
	public final Bitmap get(String id)
	{
		if(!cache.containsKey(id))
			return null;
		SoftReference<Bitmap> ref=cache.get(id);
		// Null when the bitmap was collected or null was stored, which callers treat as a miss.
		return ref.get();
	}

	public final void put(String id, Bitmap bitmap)
	{
		cache.put(id, new SoftReference<Bitmap>(bitmap));
	}

	public final void clear()
	{
		cache.clear();
	}
}
