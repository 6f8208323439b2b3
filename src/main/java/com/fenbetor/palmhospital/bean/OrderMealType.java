/*
 * A meal category with a read-only id and name, plus a selected flag that starts false and is the
 * only field callers can change.
 */
package com.fenbetor.palmhospital.bean;

import java.io.Serializable;

/**
 * 点餐：餐别
 */
public class OrderMealType implements Serializable {
    private String id;        //编号
    private String name;      //名称
    private boolean selected; //是否选中

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
