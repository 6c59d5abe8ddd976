/*
 * A Button that counts down once start() is called. The constructor reads the total time, tick
 * interval and finish text from XML attributes. Each tick disables the button and shows the
 * remaining seconds, and the finish callback restores the finish text and re-enables the button.
 * Each start() creates a new timer, so two calls run two timers that both write the button's text.
 */
package com.fenritec.ylxjshop.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

import com.fenritec.ylxjshop.R;

/**
 * 定时Button
 */

@SuppressLint("AppCompatCustomView")
public class TimingButton extends Button {

    private int total;
    private int interval;
    private String psText;

    public TimingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.TimingButton);
        // The defaults are a 60000 ms countdown with a tick every 1000 ms.
        total = a.getInteger(R.styleable.TimingButton_total, 60000);
        interval = a.getInteger(R.styleable.TimingButton_interval, 1000);
        // This is null when the psText attribute is not set, so onFinish would then pass null to
        // setText.
        psText = a.getString(R.styleable.TimingButton_psText);
        this.setBackgroundResource(R.drawable.timing_button);
        a.recycle();
    }

    public void start() {
        new TimeCount(total, interval).start();
    }

    public class TimeCount extends CountDownTimer {
        private long countDownInterval;

        public TimeCount(long total, long interval) {
            super(total, interval);
            // Kept so onTick can turn milliseconds left into whole ticks.
            countDownInterval = interval;
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            setText(psText);
            setEnabled(true);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            setEnabled(false);
            // Integer division drops the remainder: with a 1000 ms interval and 59500 ms left, the
            // text reads "59秒".
            setText(millisUntilFinished / countDownInterval + "秒");
        }
    }
}
