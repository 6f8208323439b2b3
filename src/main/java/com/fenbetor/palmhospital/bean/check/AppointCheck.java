/*
 * One booked examination, with its time, item and precautions, all kept as read-only text.
 */
package com.fenbetor.palmhospital.bean.check;

/**
 * 预约检查
 */
public class AppointCheck {
    /**
     * A text value in the yyyy-MM-dd HH:mm format; it is not parsed here.
     */
    private String date;    //检查时间 yyyy-MM-dd HH:mm
    private String title;   //检查项目
    private String mark;    //注意事项

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getMark() {
        return mark;
    }
}
