/*
 * Opens the home screen that matches the current hospital and finishes the caller. It assumes
 * HospitalManager has a current hospital, reading its ID up to twice. One ID opens HomeActivity2
 * and four listed IDs open NeoHomeActivity. Other hospitals get HomeTabActivity when the inpatient
 * function is configured, and HomeActivity otherwise.
 */
package com.fenbetor.palmhospital.view.activies.init;

import android.app.Activity;

import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.palmhospital.config.HospitalConfig;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;

import java.util.Arrays;

public class HomeUtils {

    public static void goHome(Activity activity){
        if ("510101".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
            IntentUtil.startActivityWithFinishAndTop(activity, HomeActivity2.class, null);
        }else if (Arrays.asList(new String[]{"130000","350125","350322","350124"}).contains(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
            try {
                // NeoHomeActivity is loaded by name; if the class cannot be found, the exception
                // is only printed and no screen is opened.
                IntentUtil.startActivityWithFinishAndTop(activity, Class.forName("com.fenbetor.palmhospital.view.activies.init.NeoHomeActivity"), null);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }else if(HospitalConfig.isContantInPationFunction()){
            //住院tab首页
            IntentUtil.startActivityWithFinishAndTop(activity, HomeTabActivity.class, null);
        }else {
            //标准首页
            IntentUtil.startActivityWithFinishAndTop(activity, HomeActivity.class, null);
        }

    }
}
