/*
 * Stand-in for the Banner 1.4 library (not served here): how a Banner makes the view for each page
 * and puts an image into it. The screens subclass it with their own image library.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    /** Shows path (one of the Banner's images, as given to setImages) in imageView. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    /** The view of one page. */
    public abstract ImageView createImageView(Context context);
}
