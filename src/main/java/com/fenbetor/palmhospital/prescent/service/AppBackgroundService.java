/*
 * Schedules reminder tasks with AlarmManager and shows them as notifications. addTask and
 * deleteTask are static and use the application context. Both build the same PendingIntent for a
 * task, so a later add replaces, and a delete cancels, the alarm of the same type and uuid. When
 * an alarm fires it starts this service with the task attached, and onStartCommand turns it into a
 * notification.
 */
package com.fenbetor.palmhospital.prescent.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Task;
import com.fenbetor.palmhospital.view.base.BaseApplication;

import java.util.Calendar;

/**
 * 应用后台服务，由 BaseApplication 启动；定时任务（如用药提醒）到点时由闹钟启动，弹出通知
 */
public class AppBackgroundService extends Service {

    private static final String ACTION_TASK = "com.fenbetor.palmhospital.action.TASK";
    private static final String CHANNEL_ID = "task";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system restart the service with a null intent, and other starts
        // carry no task action, so only task intents produce a notification.
        if (intent != null && ACTION_TASK.equals(intent.getAction())) {
            notifyTask((Task) intent.getSerializableExtra("task"));
        }
        return START_STICKY;
    }

    /**
     * 添加任务：每天（onceTask 时只一次）在 taskTime（HH:mm）提醒；同类型同 uuid 的任务被替换
     */
    public static void addTask(Task task) {
        Context context = BaseApplication.getInstance();
        String[] time = task.getTaskTime().split(":");
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
        at.set(Calendar.MINUTE, Integer.parseInt(time[1]));
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        // A time already passed today, or equal to now, moves to tomorrow: at 09:00 a task for
        // "08:30" first fires tomorrow at 08:30. taskTime must split into at least an hour part
        // and a minute part.
        if (at.getTimeInMillis() <= System.currentTimeMillis()) {
            at.add(Calendar.DAY_OF_MONTH, 1);
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (task.isOnceTask()) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(), taskIntent(context, task));
        } else {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(), AlarmManager.INTERVAL_DAY, taskIntent(context, task));
        }
    }

    /**
     * 删除任务（按类型与 uuid）
     */
    public static void deleteTask(Task task) {
        Context context = BaseApplication.getInstance();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(taskIntent(context, task));
    }

    /**
     * 任务的闹钟意图：以类型与 uuid 区分（data 参与 PendingIntent 的比较，extras 不参与）
     */
    private static PendingIntent taskIntent(Context context, Task task) {
        Intent intent = new Intent(context, AppBackgroundService.class)
                .setAction(ACTION_TASK)
                .setData(Uri.parse("task://" + task.getTaskType() + "/" + Uri.encode(task.getUuid())))
                .putExtra("task", task);
        // Request code 0 is shared by all tasks, so the data URI alone tells them apart.
        // FLAG_UPDATE_CURRENT swaps in the newest task extra when the same type and uuid are added
        // again.
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void notifyTask(Task task) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(R.drawable.alarm_msg)
                .setTicker(task.getTickerText())
                .setContentTitle(task.getContentTitle())
                .setContentText(task.getContentText())
                .setAutoCancel(true);
        // The id comes from type plus uuid, so a repeated reminder of the same task replaces its
        // earlier notification instead of stacking.
        manager.notify((task.getTaskType() + task.getUuid()).hashCode(), builder.build());
    }
}
