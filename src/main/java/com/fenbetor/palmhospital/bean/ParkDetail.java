/*
 * Read-only parking-lot counts held as text; parse all and surplus to numbers before comparing
 * them.
 */
package com.fenbetor.palmhospital.bean;

import java.io.Serializable;

/**
 * 停车场车位
 */
public class ParkDetail implements Serializable {
    private String name;    //停车场名称
    private String all;     //总车位
    private String surplus; //剩余车位

    public String getName() {
        return name;
    }

    public String getAll() {
        return all;
    }

    public String getSurplus() {
        return surplus;
    }
}
