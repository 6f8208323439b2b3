/*
 * Draws a white background with a row of triangular teeth along it, filled in a color parsed from
 * the view's tag string and given a grey shadow.
 */
package com.fenbetor.common.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带背景锯齿的view
 * 锯齿的背景：使用该view的tag属性设置背景色值。
 *
 */
public class JuChiView extends View {
	private boolean draw = false;
	private int height = 2;
	private int width = 2048;

	public JuChiView(Context context) {
		super(context);
		init();
	}

	public JuChiView(Context context, AttributeSet attr) {
		super(context, attr);
		init();
	}

	private void init() {
		height = 10;
		width = 2048;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		width = getMeasuredWidth();
		height = getMeasuredHeight();
		Paint fillPaint = new Paint();
		fillPaint.setStyle(Style.FILL);
		fillPaint.setColor(0xFFFFFFFF);
		canvas.drawRect(0, 0, width, height, fillPaint);
		fillPaint.setStrokeWidth(0.8f);
		// The tag must hold a string Color.parseColor accepts, such as #RRGGBB; otherwise parsing
		// throws.
		fillPaint.setColor(Color.parseColor(""+getTag()));
		fillPaint.setStyle(Style.FILL_AND_STROKE);
		Path path = new Path();
		path.moveTo(0, height);
		// Each tooth is 1.8 times the view height wide and peaks at mid-width; e.g. height 10
		// gives 18-pixel teeth with peaks at 9, 27, 45.
		int every = (int)(height*1.8);
		// The loop runs width/height times rounded up, e.g. width 105 and height 10 gives 11
		// teeth.
		int count = width % height == 0 ? width / height : width / height + 1;
		for (int i = 0; i < count; i++) {
			path.lineTo(i * every + every / 2, 0);
			path.lineTo(i * every + every, height);
		}
		path.close();
		fillPaint.setShadowLayer(2f, 1f, 1f, Color.parseColor("#959595"));
		canvas.drawPath(path, fillPaint);
	}
}
