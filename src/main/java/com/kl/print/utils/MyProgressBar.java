/*
 * Compound view that shows a progress bar with a percentage label and moves the label horizontally
 * to follow the fill. setProgress updates the text at once but defers the bar value and label
 * position to the next global layout pass, when measured widths are known. Each call replaces the
 * previous layout listener with a new one.
 */
package com.kl.print.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kl.print.R;

public class MyProgressBar extends LinearLayout {
    private static final String TAG = "MyProgressBar";
    private Context context;
    private TextView textView;
    private ProgressBar progressBar;

    public int getProgress() {
        return progress;
    }

    /**
     * The last value passed to setProgress, returned even before a layout pass has applied it to
     * the bar.
     */
    private int progress;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;




    public MyProgressBar(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public MyProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * The inflated layout must contain pro_textView and print_progressBar, or these fields stay
     * null.
     */
    void init() {
        LayoutInflater.from(context).inflate(R.layout.my_progress_bar, this);
        textView = findViewById(R.id.pro_textView);
        progressBar = findViewById(R.id.print_progressBar);


    }

    public void setProgress(int progress) {
        this.progress = progress;
        textView.setText(progress+"%");
        ViewTreeObserver observer = getViewTreeObserver();
        // Only the listener of the latest progress stays registered.
        observer.removeOnGlobalLayoutListener(layoutListener);
        // The listener is not removed after it runs, so the label is repositioned on every later
        // layout pass as well.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 获取控件的宽度
                int textWidth = textView.getMeasuredWidth();
                progressBar.setProgress(progress);
                // The whole view's width is used as the track width.
                int barWidth = getMeasuredWidth();
                double value = progress/100.0;
                // The label is centred on the fill end and clamped to the bar. With width 400 and
                // label 40, progress 50 gives 200-20=180. Progress 2 gives -12, which clamps to 0.
                // Progress 100 gives 380, which exceeds 400-40 and becomes 360.
                double x= barWidth * value -textWidth / 2.0;
                if (x < 0) {
                    x = 0;
                } else {
                    if (textWidth + x > barWidth) {
                        x = barWidth - textWidth;
                    }
                }
                textView.setX((float) x);
            }
        };
        observer.addOnGlobalLayoutListener(layoutListener);


    }


}
