/*
 * Gson-filled article detail exposing only its content field through a getter.
 */
package com.fenbetor.palmhospital.remote.entitys;

/**
 * 文章详情
 */
public class ArticalDetailEntity {

    private String content; // html

    public String getContent() {
        return content;
    }
}
