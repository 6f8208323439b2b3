/*
 * An image-based on/off toggle: each tap flips the state, swaps the on or off drawable and then
 * passes the new state to the registered callback, if one is set. Calling setOn from code swaps
 * the image but does not notify the callback.
 */
package com.fenbetor.common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.fenbetor.common.R;
import com.fenbetor.common.interfaces.CallBackInterface;

/**
 * 自定义开关
 */
public final class CustomSwitch extends ImageView {
	/**
	 * 是否开
	 */
	private boolean on = false;
	/**
	 * 授权是否开
	 */
	private boolean hasAuthor = false;
	private CallBackInterface<Boolean> switchListener;

	public CustomSwitch(Context context) {
		super(context, null);
	}

	public CustomSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomSwitch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Starts in the on state, so the first tap turns it off.
	 */
	private void init() {
		setOn(true);
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The image changes before the listener runs, so the callback sees the
				// already-updated state.
				setOn(!on);
				if (switchListener != null) {
					switchListener.callBack(on);
				}
			}
		});
	}

	public boolean isOn() {
		return on;
	}

	public void setOn(boolean on) {
		this.on = on;
		if (on) {
			setImageResource(R.drawable.switch_on);
		} else {
			setImageResource(R.drawable.switch_off);
		}
	}

	public void setSwitchListener(CallBackInterface<Boolean> switchListener) {
		this.switchListener = switchListener;
	}
}
