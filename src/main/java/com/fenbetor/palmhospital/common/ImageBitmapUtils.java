/*
 * Image helpers: one builds a two-state pressed/normal drawable from resource ids, the other
 * re-encodes an image file as JPEG in the temp directory.
 */
package com.fenbetor.palmhospital.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class ImageBitmapUtils {

    /**
     * 按下/常态两种图片的选择器
     */
    public static Drawable newSelector(Context context, int normalRes, int pressedRes) {
        StateListDrawable drawable = new StateListDrawable();
        // The pressed state must be added before the empty state set. StateListDrawable uses the
        // first matching entry, and the empty set matches every state.
        drawable.addState(new int[]{android.R.attr.state_pressed}, ContextCompat.getDrawable(context, pressedRes));
        drawable.addState(new int[]{}, ContextCompat.getDrawable(context, normalRes));
        return drawable;
    }

    /**
     * 把图片转成 jpg 存到临时目录，返回新文件路径；读不了时返回原路径
     */
    public static String formatToJPG(String path) {
        // A file that can't be decoded, missing or unsupported, gives null, and the original path
        // is returned unchanged.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return path;
        }
        // The new name appends ".jpg" to the full file name, so photo.png becomes photo.png.jpg in
        // java.io.tmpdir. Converting the same file again overwrites it.
        File jpg = new File(System.getProperty("java.io.tmpdir"), new File(path).getName() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            // Compresses at quality 80 of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return jpg.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure the caller still gets a usable path, the original one.
            return path;
        }
    }
}
