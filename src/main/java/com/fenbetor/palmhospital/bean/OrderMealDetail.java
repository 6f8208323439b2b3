/*
 * A read-only dish with a name, a price in yuan and a description; the price is text, so parse it
 * before adding up an order.
 */
package com.fenbetor.palmhospital.bean;

import java.io.Serializable;

/**
 * 点餐：菜品
 */
public class OrderMealDetail implements Serializable {
    private String name;  //菜名
    private String price; //价格（元）
    private String intro; //说明

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getIntro() {
        return intro;
    }
}
