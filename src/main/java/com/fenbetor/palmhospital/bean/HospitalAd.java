/*
 * A single ad image address, read-only and Serializable.
 */
package com.fenbetor.palmhospital.bean;

import java.io.Serializable;

/**
 * 医院广告图
 */
public class HospitalAd implements Serializable {
    private String url;     //图片地址

    public String getUrl() {
        return url;
    }
}
