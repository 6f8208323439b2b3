/*
 * A read-only article category that pairs its code with a display name; the code is text.
 */
package com.fenbetor.palmhospital.bean;

import java.io.Serializable;

/**
 * 健康百科分类
 */
public class HealthKnowledgeType implements Serializable {
    private String articletype;     //分类编号
    private String articletypename; //分类名称

    public String getArticletype() {
        return articletype;
    }

    public String getArticletypename() {
        return articletypename;
    }
}
