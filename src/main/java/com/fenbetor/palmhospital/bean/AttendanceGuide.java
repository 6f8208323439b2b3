/*
 * One read-only titled guide entry; Serializable, so it can be stored whole in an Intent or
 * Bundle.
 */
package com.fenbetor.palmhospital.bean;

import java.io.Serializable;

/**
 * 预约须知（就诊指引）条目
 */
public class AttendanceGuide implements Serializable {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
