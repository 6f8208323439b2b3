/*
 * Draws a ring chart: a light grey full circle, a blue arc for a fraction running clockwise from
 * the top, and the rounded percentage in the centre. init must run once the view has its size,
 * since it derives stroke width, text size and ring bounds from width and height; until then
 * onDraw draws nothing. drawCycle clamps the fraction and redraws.
 */
package com.fenbetor.palmhospital.prescent.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形图：灰色底环上用主题色画出所占比例（剩余车位占比），中间显示百分比
 */
public class CycleView extends View {

    private Paint ringPaint;
    private Paint valuePaint;
    private Paint textPaint;
    private RectF ringRect = new RectF();
    private float fraction = 0;

    public CycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 按当前大小准备画笔与圆环区域，需在布局完成后调用
     */
    public void init() {
        // Example: a 200 by 200 view gives stroke 25, ring bounds 25 to 175 and text size 30.
        float stroke = Math.min(getWidth(), getHeight()) / 8f;
        ringPaint = newPaint(Color.parseColor("#e5e5e5"), stroke);
        valuePaint = newPaint(Color.parseColor("#2a9bea"), stroke);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(stroke * 1.2f);
        ringRect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        invalidate();
    }

    /**
     * 画出比例 fraction（0~1）
     */
    public void drawCycle(float fraction) {
        // NaN becomes 0 and other values are clamped to 0..1, so 1.3 draws a full ring and shows
        // 100%.
        this.fraction = Float.isNaN(fraction) ? 0 : Math.max(0, Math.min(1, fraction));
        invalidate();
    }

    private Paint newPaint(int color, float stroke) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        return paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (ringPaint == null) {
            return;
        }
        canvas.drawArc(ringRect, 0, 360, false, ringPaint);
        // Starting at -90 degrees puts the arc's start at twelve o'clock.
        canvas.drawArc(ringRect, -90, 360 * fraction, false, valuePaint);
        // 0.456 rounds to 46%; subtracting the mean of ascent (negative) and descent centres the
        // glyphs vertically.
        canvas.drawText(Math.round(fraction * 100) + "%", getWidth() / 2f,
                getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
