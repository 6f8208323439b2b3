/*
 * Reads a whole file from the app's assets into a string decoded as UTF-8.
 */
package com.fenbetor.common.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取 assets 下的文件
 */
public class AssetsFileUtil {

    /**
     * @param path assets 中的路径，可带 "/assets/" 前缀
     * @return 文件内容，文件不存在时为 null
     */
    public static String readAssetFileContent(Context context, String path) {
        // Strips only the exact "/assets/" prefix. For example, "/assets/a/b.json" becomes
        // "a/b.json", while "assets/x" is passed on unchanged.
        String name = path.startsWith("/assets/") ? path.substring("/assets/".length()) : path;
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The 4 KB buffer only sets the chunk size; the output stream grows as needed, so
            // files of any size are read whole.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            // Any IOException gives null, including read errors as well as a missing file.
            return null;
        } finally {
            // The stream is closed on every path. A failure while closing is ignored so that it
            // cannot replace the result.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
