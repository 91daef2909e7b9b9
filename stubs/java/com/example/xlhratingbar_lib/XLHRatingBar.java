// Stand-in for XLHRatingBar (com.example.xlhratingbar_lib): a row of five stars with the selected count filled.
package com.example.xlhratingbar_lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class XLHRatingBar extends View {
    private static final int COUNT = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private final float size;
    private int countSelected;

    /**
     * The attributes are only passed to View, so a star count or selected count set in the layout
     * is not applied and the bar starts with five empty stars, unlike the library, which reads
     * them from XML.
     */
    public XLHRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        size = 14 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < 10; i++) {
            double a = Math.PI * i / 5 - Math.PI / 2;
            float r = i % 2 == 0 ? size / 2 : size / 5;
            float x = (float) (size / 2 + r * Math.cos(a)), y = (float) (size / 2 + r * Math.sin(a));
            if (i == 0) star.moveTo(x, y);
            else star.lineTo(x, y);
        }
        star.close();
    }

    public void setCountSelected(int countSelected) {
        this.countSelected = Math.max(0, Math.min(COUNT, countSelected));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (size * COUNT * 1.25f), widthMeasureSpec), resolveSize((int) size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < COUNT; i++) {
            paint.setColor(i < countSelected ? 0xFFFFB400 : 0xFFDDDDDD);
            canvas.save();
            canvas.translate(i * size * 1.25f, 0);
            canvas.drawPath(star, paint);
            canvas.restore();
        }
    }
}
