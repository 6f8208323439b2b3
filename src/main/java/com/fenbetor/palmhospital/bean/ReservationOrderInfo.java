/*
 * One row of a reservation (admission) form, an item title with its content text. It is
 * Serializable and read-only.
 */
package com.fenbetor.palmhospital.bean;

import java.io.Serializable;

/**
 * 预约单（入院单）条目
 */
public class ReservationOrderInfo implements Serializable {
    private String title;   //项目
    private String content; //内容

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
