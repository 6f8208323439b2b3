/*
 * Used for both department and clinic item entries; every field except selected comes from Gson
 * and is read-only.
 */
package com.fenbetor.palmhospital.remote.entitys;

/**
 * 科室或诊室
 */
public class DepartmentIntroduceItemEntity {

    private String departmentId;
    private String departmentName;
    private String itemId;
    private String itemName;
    private String intro;
    private String picUrl;
    private String team;
    /**
     * The only mutable field, a list-selection flag. It starts false unless the reply carries it,
     * and it changes only through setSelected.
     */
    private boolean selected;

    public String getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemId() {
        return itemId;
    }

    public String getIntro() {
        return intro;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getTeam() {
        return team;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
