/*
 * A GridView that reports the full height of all its rows instead of scrolling, and draws grey
 * cell borders over its children after they are drawn.
 */
package com.fenbetor.common.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 重构GridView线条
 * 
 * 
 */
public class MesureGridView extends GridView {

	public MesureGridView(Context context) {
		super(context);
	}

	public MesureGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MesureGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec with a huge limit lets GridView measure every row, so a parent scroller
		// can hold the whole grid; the shift keeps the size within the bits MeasureSpec leaves for
		// sizes.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}


	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View cellView = getChildAt(0);
		int colunmCount = getNumColumns();
		int childCount = getChildCount();
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.parseColor("#cccccc"));
		// The index advances mid-loop, so after the increment i is the one-based position of cell:
		// first-row cells get a top line, first-column cells a left line, and every cell gets a
		// right and bottom line through one of the three branches.
		for (int i = 0; i < childCount;) {
			View cell = getChildAt(i);
			
			if (i < colunmCount) {// 画顶部的线
				canvas.drawLine(cell.getLeft(), cell.getTop(), cell.getRight(),
						cell.getTop(), paint);
			}

			if (i % colunmCount == 0) {// 画左部的线
				canvas.drawLine(cell.getLeft(), cell.getTop(), cell.getLeft(),
						cell.getBottom(), paint);
			}

			i++;
			if (i % colunmCount ==0) {// 画右边的线
				canvas.drawLine(cell.getLeft(), cell.getBottom(),
						cell.getRight(), cell.getBottom(), paint);
				
				canvas.drawLine(cell.getRight(), cell.getTop(),
						cell.getRight(), cell.getBottom(), paint);
			} else if (i > childCount - childCount % colunmCount){//画下部的线
				canvas.drawLine(cell.getRight(), cell.getTop(),
						cell.getRight(), cell.getBottom(), paint);
				canvas.drawLine(cell.getLeft(), cell.getBottom(),
						cell.getRight(), cell.getBottom(), paint);
			}else{//中间
				canvas.drawLine(cell.getRight(), cell.getTop(),
						cell.getRight(), cell.getBottom(), paint);
				canvas.drawLine(cell.getLeft(), cell.getBottom(),
						cell.getRight(), cell.getBottom(), paint);
			}
		}
	}
}
