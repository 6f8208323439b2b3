/*
 * One page of articles; Gson maps the keys aaData, iTotalRecords and iTotalDisplayRecords exactly
 * onto these fields.
 */
package com.fenbetor.palmhospital.remote.entitys;

import java.util.List;

/**
 * 一页文章
 */
public class ArticalListResponseEntity {

    /**
     * Stays null if the reply has no aaData.
     */
    private List<ArticalListEntity> aaData;
    private int iTotalRecords;
    private int iTotalDisplayRecords;

    public List<ArticalListEntity> getAaData() {
        return aaData;
    }

    public int getITotalRecords() {
        return iTotalRecords;
    }

    public int getITotalDisplayRecords() {
        return iTotalDisplayRecords;
    }
}
