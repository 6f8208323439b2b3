/*
 * Gson-filled code and value pair describing one hospital business setting.
 */
package com.fenbetor.palmhospital.remote.entitys;

/**
 * 医院业务配置项
 */
public class BusinessConfigEntity {

    private String configCode;
    private String configValue;

    public String getConfigCode() {
        return configCode;
    }

    public String getConfigValue() {
        return configValue;
    }
}
