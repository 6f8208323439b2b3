/*
 * Holds one appointment record as read-only Strings that mix display text with status codes. Codes
 * such as appointmentState and payOrNo are text, so callers compare them with string values like
 * "1" rather than with numbers.
 */
package com.fenbetor.palmhospital.bean;

/**
 * 预约记录
 */
public class AppointRecord {
    /**
     * Identifies the booking itself, while name identifies the patient.
     */
    private String orderId;
    private String name;                 //就诊人
    private String doctorName;
    private String photourl;
    private String outpatientOfficeName;
    private String place;                //就诊地点
    private String recordRemark;
    private String appointmentDate;      //就诊日期
    private String commendTime;          //就诊时段
    private String waitNumber;           //序号
    /**
     * Fee as text; convert it before summing.
     */
    private String amount;               //挂号费
    /**
     * Text, not a date; parse it with the pattern yyyy/MM/dd HH:mm:ss before comparing times.
     */
    private String occupationTime;       //占号时间 yyyy/MM/dd HH:mm:ss
    /**
     * The four states are text codes; any other value, or null, matches none of them.
     */
    private String appointmentState;     //0 已登记 1 预约成功 2 已取消 3 已就诊
    private String yyghlx;               //预约/挂号
    private String payOrNo;              //1 已付款

    public String getOrderId() {
        return orderId;
    }

    public String getName() {
        return name;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getPhotourl() {
        return photourl;
    }

    public String getOutpatientOfficeName() {
        return outpatientOfficeName;
    }

    public String getPlace() {
        return place;
    }

    public String getRecordRemark() {
        return recordRemark;
    }

    public String getAppointmentDate() {
        return appointmentDate;
    }

    public String getCommendTime() {
        return commendTime;
    }

    public String getWaitNumber() {
        return waitNumber;
    }

    public String getAmount() {
        return amount;
    }

    public String getOccupationTime() {
        return occupationTime;
    }

    public String getAppointmentState() {
        return appointmentState;
    }

    public String getYyghlx() {
        return yyghlx;
    }

    public String getPayOrNo() {
        return payOrNo;
    }
}
