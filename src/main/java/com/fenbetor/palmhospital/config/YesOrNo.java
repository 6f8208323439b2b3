/*
 * Flags are the strings "1" and "0", so compare them with equals, not ==.
 */
package com.fenbetor.palmhospital.config;

/**
 * 业务配置项的是否取值
 */
public class YesOrNo {
    public static final String YES = "1";
    public static final String NO = "0";
}
