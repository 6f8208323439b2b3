/*
 * A read-only article with a title and content; Serializable, so it can be passed whole.
 */
package com.fenbetor.palmhospital.bean;

import java.io.Serializable;

/**
 * 健康百科文章
 */
public class HealthKnowledge implements Serializable {
    private String title;   //标题
    private String content; //内容

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
