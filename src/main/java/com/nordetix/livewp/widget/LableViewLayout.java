package com.nordetix.livewp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ribbon across the view's top-left corner with a short label on it ("HOT", "NEW"). The band
 * lies between the lines through a third and two thirds of each side.
 */
public class LableViewLayout extends View {

    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path band = new Path();
    private String labelText = "";

    public LableViewLayout(Context context) {
        this(context, null);
    }

    public LableViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        bandPaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setFakeBoldText(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setLabelBackgroundColor(int color) {
        bandPaint.setColor(color);
        invalidate();
    }

    public void setLabelText(String text) {
        labelText = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        band.reset();
        band.moveTo(w / 3, 0);
        band.lineTo(w * 2 / 3, 0);
        band.lineTo(0, h * 2 / 3);
        band.lineTo(0, h / 3);
        band.close();
        canvas.drawPath(band, bandPaint);
        // the text along the band, centred on its middle
        canvas.save();
        canvas.rotate(-45, w / 4, h / 4);
        canvas.drawText(labelText, w / 4, h / 4 - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        canvas.restore();
    }
}
