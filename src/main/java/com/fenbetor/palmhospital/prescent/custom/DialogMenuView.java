/*
 * Binds the click handling of a title bar found in a given root view and routes taps to subclass
 * hooks. The constructor looks up the bar, its left and right areas, its icons and its title, sets
 * the title text, and registers itself as click listener on every one of them except the bar.
 * onClick drops taps that TouchFastUtil reports as too close together. It sends left icon and left
 * area taps to leftMenuClick, title taps to titleClick, and the rest to rightMenuClick; subclasses
 * implement both menu hooks and may override titleClick.
 */
package com.fenbetor.palmhospital.prescent.custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;

public abstract class DialogMenuView implements View.OnClickListener{
	//activity的标题的layout
	private LinearLayout barLayout = null;
	private LinearLayout leftLayout = null;
	private LinearLayout rightLayout = null;
	//左菜单
	private ImageView leftTV = null;
	//标题
	private TextView titleTV = null;
	//右菜单
	private ImageView rightTV = null;
	
	public DialogMenuView(View activityRootView,String titleString) {
		this.barLayout = (LinearLayout) activityRootView.findViewById(R.id.bar_layout);
		this.leftLayout = (LinearLayout) activityRootView.findViewById(R.id.left_layout);
        this.rightLayout = (LinearLayout) activityRootView.findViewById(R.id.right_menu_layout);
        this.rightLayout.setOnClickListener(this);
		this.leftTV = (ImageView) activityRootView.findViewById(R.id.btn_show_left_menu);
		this.titleTV = (TextView) activityRootView.findViewById(R.id.home_current_hospital_name);
        this.titleTV.setText(titleString);
		this.rightTV = (ImageView) activityRootView.findViewById(R.id.btn_show_right_menu);
		this.leftLayout.setOnClickListener(this);
		this.leftTV.setOnClickListener(this);
		this.rightTV.setOnClickListener(this);
		this.titleTV.setOnClickListener(this);
	}
	
	/*
	 * 设置Activity标题栏的背景色
	 */
	public void setBackgroundColor(final int backgroundColor){
		this.barLayout.setBackgroundColor(backgroundColor);
	}
	
	/*
	 * 设置Activity标题栏的背景图片
	 */
	public void setBackgroundImage(final int resId){
		this.barLayout.setBackgroundResource(resId);
	}
	
	public void setLeftMenuImage(int resId){
		leftTV.setBackgroundResource(resId);
	}
	
	public void setRightMenuImage(int resId){
		rightTV.setBackgroundResource(resId);
    }
	
	public void setTitle(String title){
		titleTV.setText(title);
    }
	
	public void setTitleColor(int colorint){
		titleTV.setTextColor(colorint);
    }
	
	/**
	 * Only the right icon's clickability changes; the right area keeps its listener and still
	 * reaches rightMenuClick.
	 */
	public void setRightUnclick(){
		rightTV.setClickable(false);
    }
	
	public void setRightClick(){
		rightTV.setClickable(true);
    }
	
	public void setRightGone(){
		rightTV.setVisibility(View.GONE);
    }
	
	public void setRightVisible(){
		rightTV.setVisibility(View.VISIBLE);
    }
	
	public void setLeftGone(){
		leftTV.setVisibility(View.GONE);
    }
	
	public void setLeftUnclick(){
		leftTV.setClickable(false);
    }
	
	@Override
	public void onClick(View view) {
		//防止连续点击
		if(TouchFastUtil.isFastDoubleClick()){
			return;
		}
		if(view == leftTV){
			leftMenuClick(view);
		} else if(leftLayout == view){
			leftMenuClick(view);
		} else if(view == titleTV){
			titleClick(view);
		} else {
			rightMenuClick(view);
		}
	}
	
	/**
	 * By default a title tap acts like a left menu tap.
	 */
	public void titleClick(View view){
		leftMenuClick(view);
	}
	
	public abstract void leftMenuClick(View view);
	public abstract void rightMenuClick(View view);
	
}
