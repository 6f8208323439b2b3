/*
 * A read-only news or notice list item; all four fields are text that is set from outside and only
 * read here.
 */
package com.fenbetor.palmhospital.bean;

import java.io.Serializable;

/**
 * 医院新闻/公告
 */
public class HospitalNew implements Serializable {
    private String id;         //编号
    private String title;      //标题
    private String newstype;   //类型（公告/新闻）
    private String createDate; //发布日期

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getNewstype() {
        return newstype;
    }

    public String getCreateDate() {
        return createDate;
    }
}
