package com.fenbetor.palmhospital.common;

import android.app.Activity;
import android.content.Intent;

import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.ToastUtil;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.HospitalFunction;
import com.fenbetor.palmhospital.config.GloableConfig;
import com.fenbetor.palmhospital.config.HospitalConfig;
import com.fenbetor.palmhospital.prescent.controller.AppointController;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.view.activies.init.LoginActivity;
import com.fenbetor.palmhospital.view.activies.page.appoint.AppointmentActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页功能跳转
 */
public class IntentUtils {

    /** 卡包页面，没有默认卡时先去绑卡 **/
    public static final String CARD_PACKAGE_ACTIVITY = "com.fenbetor.palmhospital.view.activies.page.card.CardPackageActivity";

    public interface ShowMoreFunctionClickListener {
        void onClick();
    }

    public static void login(Activity activity) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("needBack", "true");
        IntentUtil.startActivity(activity, LoginActivity.class, params);
    }

    /**
     * 打开功能对应的页面（activity 为页面类名）；有子功能的交给 listener 显示更多；
     * 需要登录的先登录，需要卡的没有默认卡时先去卡包
     */
    public static void homeFunctionIntent(Activity activity, HospitalFunction function, String categoryTag, ShowMoreFunctionClickListener listener) {
        if (function.getChildren() != null && !function.getChildren().isEmpty()) {
            listener.onClick();
            return;
        }
        if ("1".equals(function.getIsNeedLogin()) && UserManager.getInstance().getUser() == null) {
            login(activity);
            return;
        }
        if ("1".equals(function.getIsNeedCard())) {
            DefaultCard card = CardManager.getInstance().getDefaultCard();
            if (HospitalConfig.isContantInPationFunction() && GloableConfig.SELECTED_ID_IN_OR_UOT == 1) {
                card = CardManager.getInstance().getDefaultIPCard();
            }
            if (card == null) {
                ToastUtil.showToast(activity, "请先添加就诊卡");
                activity.startActivity(new Intent().setClassName(activity, CARD_PACKAGE_ACTIVITY));
                return;
            }
        }
        Intent intent = new Intent().setClassName(activity, function.getActivity());
        intent.putExtra("receiveTitle", function.getFunName());
        if (categoryTag != null) {
            intent.putExtra("categoryTag", categoryTag);
        }
        if (AppointmentActivity.class.getName().equals(function.getActivity())) {
            // 预约挂号按医院的预约流程从第一步开始
            AppointController.goToNexStep(activity, intent);
        } else {
            IntentUtil.startActivity(activity, intent, null);
        }
    }
}
