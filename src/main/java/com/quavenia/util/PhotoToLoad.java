/*
 * Pairs a requested image URL with the view it is meant for; the loader argument is not kept.
 */
package com.quavenia.util;

import android.widget.ImageView;

final class PhotoToLoad
{
    public String url;
    public ImageView imageView;

    public PhotoToLoad(ImageLoader imageLoader, String u, ImageView i)
    {
        url=u; 
        imageView=i;
    }
}
