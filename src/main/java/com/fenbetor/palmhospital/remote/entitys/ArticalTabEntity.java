/*
 * Read-only tab record, filled by Gson from the id and codeName keys.
 */
package com.fenbetor.palmhospital.remote.entitys;

/**
 * 文章分类标签
 */
public class ArticalTabEntity {

    private String id;
    private String codeName;

    public String getId() {
        return id;
    }

    public String getCodeName() {
        return codeName;
    }
}
