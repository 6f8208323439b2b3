/*
 * A read-only disease entry with a name and education text; Serializable, so it can be put in an
 * Intent.
 */
package com.fenbetor.palmhospital.bean;

import java.io.Serializable;

/**
 * 健康宣教：常见疾病
 */
public class HealthEduDisease implements Serializable {
    private String name;    //疾病名称
    private String content; //宣教内容

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
