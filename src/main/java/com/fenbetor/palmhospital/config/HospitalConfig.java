/*
 * Answers feature questions about the current hospital from the function list HospitalManager
 * holds.
 */
package com.fenbetor.palmhospital.config;

import com.fenbetor.palmhospital.bean.HospitalFunction;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;

/**
 * 当前医院的功能配置
 */
public class HospitalConfig {

    /**
     * 当前医院的功能中是否含有住院功能（functionType 为 "2"）
     */
    public static boolean isContantInPationFunction() {
        // Stops at the first match. An empty list gives false, and the constant-first equals
        // tolerates a null type.
        for (HospitalFunction function : HospitalManager.getInstance().getHospitalFunctionList()) {
            if ("2".equals(function.getFunctionType())) {
                return true;
            }
        }
        return false;
    }
}
