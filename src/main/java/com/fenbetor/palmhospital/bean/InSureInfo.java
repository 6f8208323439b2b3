package com.fenbetor.palmhospital.bean;

/**
 * 社保参保信息（查询社保参保信息返回的 entity）
 */
public class InSureInfo {
}
