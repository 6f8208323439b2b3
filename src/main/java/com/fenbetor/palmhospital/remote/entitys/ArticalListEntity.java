/*
 * One article row, filled by Gson from matching JSON keys and read only through getters.
 */
package com.fenbetor.palmhospital.remote.entitys;

/**
 * 文章列表项
 */
public class ArticalListEntity {

    private String id;
    private String title;
    private String createDate; // 发布日期
    /**
     * An absent count stays 0.
     */
    private int cnView; // 阅读次数

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getCnView() {
        return cnView;
    }
}
