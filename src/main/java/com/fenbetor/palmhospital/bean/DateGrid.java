/*
 * Groups items of type T under one date and keeps year and month as separate text. getData returns
 * the live list, which starts empty rather than null, so callers add items to it directly.
 * Serializing a grid also needs T to be serializable.
 */
package com.fenbetor.palmhospital.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 按日期归组的数据
 */
public class DateGrid<T> implements Serializable {
    private String date;  //日期
    private String year;  //年
    private String month; //月
    private List<T> data = new ArrayList<T>();

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public List<T> getData() {
        return data;
    }
}
