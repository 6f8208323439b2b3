/*
 * Describes one scheduled notification task: an identifier, a type, a run-once flag, the time of
 * day to run, and the ticker, title and body text for the notification. Every field is mutable and
 * the class is Serializable, so a task can be filled in step by step and stored or handed on
 * whole.
 */
package com.fenbetor.palmhospital.bean;

import java.io.Serializable;

/**
 * 后台定时任务（通知提醒）
 */
public class Task implements Serializable {
    private String uuid;         //任务标识
    private String taskType;     //任务类型
    /**
     * Defaults to false when never set.
     */
    private boolean onceTask;    //是否只执行一次
    /**
     * Stored as plain text; nothing here checks that the value really follows the HH:mm shape.
     */
    private String taskTime;     //执行时间 HH:mm
    private String tickerText;   //通知栏滚动文字
    private String contentTitle; //通知标题
    private String contentText;  //通知内容

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public boolean isOnceTask() {
        return onceTask;
    }

    public void setOnceTask(boolean onceTask) {
        this.onceTask = onceTask;
    }

    public String getTaskTime() {
        return taskTime;
    }

    public void setTaskTime(String taskTime) {
        this.taskTime = taskTime;
    }

    public String getTickerText() {
        return tickerText;
    }

    public void setTickerText(String tickerText) {
        this.tickerText = tickerText;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }
}
