/*
 * Immutable menu entry pairing an icon resource id with its label, both fixed by the constructor.
 */
package com.fenbetor.palmhospital.bean;

/**
 * 图标+文字的菜单项
 */
public class CommonBean {
    private int iconRes; //图标
    private String text; //文字

    public CommonBean(int iconRes, String text) {
        this.iconRes = iconRes;
        this.text = text;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getText() {
        return text;
    }
}
