/*
 * Builds and immediately shows a two-item menu popup, Messages and Back to home, near the top
 * right of the screen while dimming the activity. All the work is done in the constructor: it
 * inflates the list, fills an IconTextAdapter, maps item clicks to starting MessageAlarmActivity
 * or calling HomeUtils.goHome, then sizes and places the popup. Any dismissal restores the
 * activity's background alpha.
 */
package com.fenbetor.palmhospital.prescent.custom;

import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.CommonBean;
import com.fenbetor.palmhospital.prescent.adapter.IconTextAdapter;
import com.fenbetor.palmhospital.view.activies.init.HomeUtils;
import com.fenbetor.palmhospital.view.activies.page.alarm.MessageAlarmActivity;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**弹出消息/返回首页菜单的pop
 * 
 */
public class MedicalAlarmPopwindow {
	/**
	 * Read by the click listener only when an item is clicked, and it is assigned before the popup
	 * is shown.
	 */
	private PopupWindow popWindow;
	
	@SuppressWarnings("deprecation")
	public MedicalAlarmPopwindow(View anchor,final BaseActivity activity) {
	    View contentView=LayoutInflater.from(activity).inflate(R.layout.choice_pop_view, null);
	    contentView.setLayoutParams(new ViewGroup.LayoutParams(
	            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	    ListView listView=(ListView) contentView.findViewById(R.id.listview);
	    listView.setDividerHeight(0);
	    List<CommonBean> medicalAlarmItems=new ArrayList<CommonBean>();
	    CommonBean itemMsg=new CommonBean(R.drawable.alarm_msg,"消息");
	    CommonBean itemBack=new CommonBean(R.drawable.alarm_home,"返回首页");
	    medicalAlarmItems.add(itemMsg);
	    medicalAlarmItems.add(itemBack);
	    IconTextAdapter commonAdapter=new IconTextAdapter(activity, medicalAlarmItems);
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view,
	                                int position, long id) {
	            // The positions follow the order in which the items were added: 0 is Messages and
	            // 1 is Back to home.
	            switch (position) {
	                case 0:
	                    //消息
	                    IntentUtil.startActivity(activity, MessageAlarmActivity.class, null);
	                    break;
	                case 1:
	                    //返回首页
	                    HomeUtils.goHome(activity);
	                    break;

	            }
	            // The popup closes after either action, and the dismiss listener restores full
	            // alpha.
	            popWindow.dismiss();
	        }
	    });
	    listView.setAdapter(commonAdapter);
	    if (popWindow!=null) {
	        popWindow.dismiss();
	        popWindow=null;
	    }
	    popWindow=new PopupWindow(contentView);
	    popWindow.setFocusable(true);
	    popWindow.setOutsideTouchable(true);
	    popWindow.setBackgroundDrawable(new BitmapDrawable());
	    // The activity is dimmed to 0.3 before showing; the dismiss listener sets it back to 1.
	    activity.backgroundAlpha(0.3f);
	    popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
	        @Override
	        public void onDismiss() {
	            activity.backgroundAlpha(1f);
	        }
	    });
	    int[] location = new int[2];
	    anchor.getLocationOnScreen(location);
	    Point point = DensityUtil.getDisplayPoint(activity);
	    int offsetX = DensityUtil.dip2px(activity, 5);
	    // Measuring with unspecified specs gives the wrap-content height, and the popup is made
	    // four times that height.
	    contentView.measure(0,0);
	    popWindow.setWidth(point.x/2);
	    popWindow.setHeight(contentView.getMeasuredHeight()*4);
	    // The popup is half the screen wide and ends 5dp from the right edge: on a 1080 px screen
	    // at 3x density, width is 540 and x is 540 - 15 = 525; y is the status bar plus 56dp minus
	    // 2 px.
	    int showX=point.x-popWindow.getWidth();
	    int showY=DensityUtil.getStatusHeight(activity)+DensityUtil.dip2px(activity,56)-2;
	    popWindow.showAtLocation(activity.getRootView(), Gravity.TOP | Gravity.LEFT, showX-offsetX, showY);
	}
}
