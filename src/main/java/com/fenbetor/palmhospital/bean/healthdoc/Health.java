package com.fenbetor.palmhospital.bean.healthdoc;

import java.io.Serializable;

/**
 * 健康档案中的一条记录（检验、检查）
 */
public class Health implements Serializable {
}
