/*
 * Turns a text button into a countdown. start disables the button, changes its color and starts
 * the timer. The timer's ticks show the seconds left, and onFinish re-enables the button and
 * restores the text and color captured or resolved in the constructor.
 */
package com.neusoft.snap.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

/**
 * 验证码按钮倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复原文字
 */
public class CountDownHelper {
    private final TextView button;
    private final CharSequence originalText;
    private final int countingColor;
    private final int finishedColor;
    private final CountDownTimer timer;

    public CountDownHelper(Activity activity, TextView button, long totalMillis, long stepMillis,
                           int countingColorRes, int finishedColorRes) {
        this.button = button;
        // Captured once at construction. onFinish overwrites any text set on the button while the
        // countdown runs.
        this.originalText = button.getText();
        this.countingColor = ContextCompat.getColor(activity, countingColorRes);
        this.finishedColor = ContextCompat.getColor(activity, finishedColorRes);
        timer = new CountDownTimer(totalMillis, stepMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up: 59001 ms shows "60s" and 1 ms shows "1s", so "0s"
                // is never shown.
                CountDownHelper.this.button.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                CountDownHelper.this.button.setEnabled(true);
                CountDownHelper.this.button.setText(originalText);
                CountDownHelper.this.button.setTextColor(finishedColor);
            }
        };
    }

    public void start() {
        button.setEnabled(false);
        button.setTextColor(countingColor);
        timer.start();
    }
}
