/*
 * Routes a tap on a home-screen function to its page. Functions with children open the "more"
 * list. Login and card requirements are checked before any navigation. The target activity comes
 * from the function's class-name string, and the function's title, category and parameters are
 * added as extras. Three pages need extra data or steps before they open: parking loads lot
 * details, reports get the last six months, and appointments go through the appointment
 * controller.
 */
package com.fenbetor.palmhospital.common;

import android.app.Activity;
import android.content.Intent;

import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.ToastUtil;
import com.fenbetor.palmhospital.bean.DateGrid;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.HospitalFunction;
import com.fenbetor.palmhospital.bean.ParkDetail;
import com.fenbetor.palmhospital.config.GloableConfig;
import com.fenbetor.palmhospital.config.HospitalConfig;
import com.fenbetor.palmhospital.prescent.controller.AppointController;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.operator.OtherPageOperator;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.view.activies.init.LoginActivity;
import com.fenbetor.palmhospital.view.activies.page.appoint.AppointmentActivity;
import com.fenbetor.palmhospital.view.activies.page.other.ParkingDetailActivity;
import com.fenbetor.palmhospital.view.activies.page.report.ReportListActivity;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页功能跳转
 */
public class IntentUtils {

    /** 卡包页面，没有默认卡时先去绑卡 **/
    public static final String CARD_PACKAGE_ACTIVITY = "com.fenbetor.palmhospital.view.activies.page.card.CardPackageActivity";

    /**
     * The caller supplies this to show a function's sub-functions instead of opening a page.
     */
    public interface ShowMoreFunctionClickListener {
        void onClick();
    }

    public static void login(Activity activity) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Passed as the string "true", not a boolean.
        params.put("needBack", "true");
        IntentUtil.startActivity(activity, LoginActivity.class, params);
    }

    /**
     * 打开功能对应的页面（activity 为页面类名）；有子功能的交给 listener 显示更多；
     * 需要登录的先登录，需要卡的没有默认卡时先去卡包
     */
    public static void homeFunctionIntent(final Activity activity, HospitalFunction function, String categoryTag, ShowMoreFunctionClickListener listener) {
        // Children take priority over every other check, so a function with sub-items never asks
        // for login or a card.
        if (function.getChildren() != null && !function.getChildren().isEmpty()) {
            listener.onClick();
            return;
        }
        // Only the exact string "1" marks login as required. When there is no current user, the
        // login page opens and the function itself is not opened.
        if ("1".equals(function.getIsNeedLogin()) && UserManager.getInstance().getUser() == null) {
            login(activity);
            return;
        }
        // Only "1" requires a card. The outpatient default card is checked, unless inpatient
        // functions are enabled and SELECTED_ID_IN_OR_UOT equals 1, in which case the default
        // inpatient card is checked instead.
        if ("1".equals(function.getIsNeedCard())) {
            DefaultCard card = CardManager.getInstance().getDefaultCard();
            if (HospitalConfig.isContantInPationFunction() && GloableConfig.SELECTED_ID_IN_OR_UOT == 1) {
                card = CardManager.getInstance().getDefaultIPCard();
            }
            if (card == null) {
                ToastUtil.showToast(activity, "请先添加就诊卡");
                // Opened by class-name string, so the card package page needs no compile-time
                // reference here.
                activity.startActivity(new Intent().setClassName(activity, CARD_PACKAGE_ACTIVITY));
                return;
            }
        }
        // The class name comes from the function's data, so the target page must be declared in
        // the app under exactly that name.
        final Intent intent = new Intent().setClassName(activity, function.getActivity());
        intent.putExtra("receiveTitle", function.getFunName());
        if (categoryTag != null) {
            intent.putExtra("categoryTag", categoryTag);
        }
        if (function.getParams() != null) {
            // Each parameter becomes a String extra with the same key. A key that clashes with
            // receiveTitle or categoryTag overrides it.
            for (Map.Entry<String, String> param : function.getParams().entrySet()) {
                intent.putExtra(param.getKey(), param.getValue());
            }
        }
        // The parking page opens only inside the callback, after the lot details load. This relies
        // on the activity being a BaseActivity, because of the cast.
        if (ParkingDetailActivity.class.getName().equals(function.getActivity())) {
            // 停车场页面要带上各停车场的车位
            OtherPageOperator.getParkDetails((BaseActivity) activity, new CallBackInterface<List<ParkDetail>>() {
                @Override
                public void callBack(List<ParkDetail> data) {
                    // The list is cast to Serializable. This works for list types such as
                    // ArrayList that implement it.
                    intent.putExtra("parkDetails", (Serializable) data);
                    IntentUtil.startActivity(activity, intent, null);
                }
            });
        } else if (ReportListActivity.class.getName().equals(function.getActivity())) {
            // 报告按月查询，默认最近半年
            ArrayList<DateGrid> monthData = new ArrayList<DateGrid>();
            Calendar calendar = Calendar.getInstance();
            // Starts five months back so that six steps end on the current month. If it is March
            // now, the months added are October through March, and the year is read from the
            // calendar each time, so January gets the new year.
            calendar.add(Calendar.MONTH, -5);
            for (int i = 0; i < 6; i++) {
                DateGrid month = new DateGrid();
                month.setYear(DateUtil.getDateByFormat(calendar.getTime(), "yyyy"));
                month.setMonth(DateUtil.getDateByFormat(calendar.getTime(), "MM"));
                monthData.add(month);
                // Moves forward one month after each entry, including across year boundaries.
                calendar.add(Calendar.MONTH, 1);
            }
            intent.putExtra("monthData", monthData);
            IntentUtil.startActivity(activity, intent, null);
        } else if (AppointmentActivity.class.getName().equals(function.getActivity())) {
            // 预约挂号按医院的预约流程从第一步开始
            AppointController.goToNexStep(activity, intent);
        } else {
            // Every other page opens directly with the title, category and parameter extras.
            IntentUtil.startActivity(activity, intent, null);
        }
    }
}
