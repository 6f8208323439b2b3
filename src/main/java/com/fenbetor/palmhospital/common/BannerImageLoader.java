/*
 * Adapts the banner library's image loader to NetImageUtils. Each banner image is center-cropped,
 * and the default banner drawable is shown while loading and on failure.
 */
package com.fenbetor.palmhospital.common;

import android.content.Context;
import android.widget.ImageView;

import com.fenbetor.palmhospital.R;
import com.youth.banner.loader.ImageLoader;

/**
 * 首页广告图加载
 */
public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        NetImageUtils.loadImage(context, imageView, String.valueOf(path), R.drawable.home_banner_default, R.drawable.home_banner_default);
    }
}
