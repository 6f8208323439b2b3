/*
 * Checks a server update entity against the running app's version code. When the server has a
 * newer build, it shows a dialog; confirming starts a background download into the cache directory
 * behind a progress dialog. When the download ends, control returns to the main thread: the dialog
 * is dismissed, the system installer is opened, and the callback gets the apk path. The caller
 * learns the outcome only through the single callback value.
 */
package com.fenbetor.palmhospital.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.config.GloableConfig;
import com.fenbetor.palmhospital.prescent.custom.IProgressDialog;
import com.fenbetor.palmhospital.remote.entitys.AppUpdateEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：有新版本时提示，确认后下载 apk 并安装。
 * 回调结果：已是最新或暂不更新时为版本名，下载完成时为 apk 路径，下载失败时为 null
 */
public class ApkDownLoad {

    /**
     * Must run on the UI thread, since it builds and shows a dialog on the given activity.
     */
    public static void showAppUpdateMessage(final AppUpdateEntity entity, final Activity activity,
                                            final CallBackInterface<String> callBack) {
        // An equal or older server build counts as up to date. For example, server code 12 against
        // local code 12 returns the local version name at once, without any dialog.
        if (entity.getVersionCode() <= GloableConfig.AppVersionCode) {
            callBack.callBack(GloableConfig.AppVersionName);
            return;
        }
        // Not cancelable, so Back or an outside tap can't close it. The user has to pick one of
        // the buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + entity.getVersionName())
                .setMessage(entity.getUpdateInfo())
                .setCancelable(false)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downLoad(entity, activity, callBack);
                    }
                });
        // Only the exact string "true" makes the update forced. Any other value, including null,
        // adds the postpone button, which reports the current version name.
        if (!"true".equals(entity.getForceUpdate())) {
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callBack.callBack(GloableConfig.AppVersionName);
                }
            });
        }
        // When the update is forced, the dialog has only the update button, so the callback fires
        // only after the download finishes.
        builder.show();
    }

    /**
     * Runs the network and file work on a new thread and posts the result back to the main looper.
     */
    private static void downLoad(final AppUpdateEntity entity, final Activity activity,
                                 final CallBackInterface<String> callBack) {
        // Shown before the worker thread starts and dismissed in the posted result, whether the
        // download worked or not.
        final IProgressDialog dialog = new IProgressDialog(activity);
        dialog.show();
        // Bound to the main looper, so the posted result can touch the dialog and start an
        // activity.
        final Handler handler = new Handler(Looper.getMainLooper());
        // Named by version code, so version 13 is saved as update_13.apk. Downloading the same
        // version again overwrites the file.
        final File apk = new File(activity.getCacheDir(), "update_" + entity.getVersionCode() + ".apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Becomes true only after the whole body is written and both streams are closed.
                // Any IOException before that leaves it false.
                boolean ok = false;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(entity.getDownloadUrl()).openConnection();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(apk);
                    byte[] buffer = new byte[8192];
                    int len;
                    // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    out.close();
                    in.close();
                    ok = true;
                } catch (IOException e) {
                    // The failure is logged only when debug logging is on; the caller learns about
                    // it through the null callback.
                    LoggorUtil.w("ApkDownLoad", "下载失败 " + e);
                }
                // Copied into a final local so the posted Runnable can capture it.
                final boolean success = ok;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        if (!success) {
                            // A null result tells the caller the download failed, as opposed to a
                            // version name or a path.
                            callBack.callBack(null);
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Points the install intent at the downloaded file with the apk MIME type,
                        // so the system package installer opens it.
                        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                        // Starts the installer as a new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        // Reports the apk path after the installer has been launched, not after
                        // installation finishes.
                        callBack.callBack(apk.getPath());
                    }
                });
            }
        }).start();
    }
}
