/*
 * Describes one bookable date whose fields are only read. Only select can change, through
 * setSelect, to mark the date the user picked.
 */
package com.fenbetor.palmhospital.bean;

/**
 * 可预约日期
 */
public class AppointDate {
    private String appointmentDate; //日期 yyyyMMdd
    private String isHalt;          //"2" 停诊
    private String timeFrame;       //时段
    private String remark;          //提示
    /**
     * Starts false until setSelect is called.
     */
    private boolean select;         //是否选中

    public String getAppointmentDate() {
        return appointmentDate;
    }

    public String getIsHalt() {
        return isHalt;
    }

    public String getTimeFrame() {
        return timeFrame;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
