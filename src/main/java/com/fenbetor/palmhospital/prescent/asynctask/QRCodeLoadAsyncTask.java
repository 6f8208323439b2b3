/*
 * Builds a square QR code bitmap for a string off the UI thread and hands it to a callback on the
 * UI thread.
 */
package com.fenbetor.palmhospital.prescent.asynctask;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.fenbetor.palmhospital.common.QRCodeUtils;

/**
 * 用于后台生成二维码
 */

public class QRCodeLoadAsyncTask extends AsyncTask<Void, Void, Bitmap> {

    private QRCodeCallBack callBack;
    private int size;
    private String content;

    public QRCodeLoadAsyncTask(String content, int size, QRCodeCallBack callBack) {
        this.callBack = callBack;
        this.size = size;
        this.content = content;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        // Width and height both use size, so the image is size by size pixels.
        return QRCodeUtils.createQRBitmap(content,size,size,null);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // When QRCodeUtils returns null the callback is skipped; for a non-null bitmap, callBack
        // must be non-null.
        if (bitmap != null) {
            callBack.onCreateSuccess(bitmap);
        }
    }

    public interface QRCodeCallBack{
        void onCreateSuccess(Bitmap bitmap);
    }
}
