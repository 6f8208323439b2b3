package com.fenbetor.palmhospital.bean;

/**
 * 支持 OCR 识别的省份（查询 OCR 地区返回的 entity 数组元素）
 */
public class OcrAreaProvince {
}
