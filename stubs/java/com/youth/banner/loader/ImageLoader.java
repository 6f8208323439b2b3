// Stand-in for Banner's ImageLoader: the app's loader puts one image (its path or url) into an ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Unlike Banner's class, this stub has no createImageView giving a plain ImageView.
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
