/*
 * Animates a load progress bar: a caller adds getProgressView() to its layout and feeds page
 * progress into onProgressBarChanged. Between reports, progressHandler calls advanceProgress every
 * 50 ms so the bar creeps forward by itself, holding at maxProgress until a report of 100 arrives.
 * visibilityHandler shows the view on start and hides and zeroes it on finish. Both handlers bind
 * to the Looper of the constructing thread, and destroy drops views and handlers, after which
 * start and finish only update fields.
 */
package com.neusoft.snap.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zalteto.fjwl.R;

/**
 * 浏览器进度条控件
 */
public class WebViewProgressBar{

    private LayoutInflater mInflater;
    private LinearLayout progressView;
    private ProgressBar mProgressBar;
    /**
     * Ceiling for self-driven ticks and boosts; between it and 100 the bar only moves on real
     * reports.
     */
    private final int maxProgress = 95;
	private int currentProgress = 10;
    /**
     * Last reported value, reset to 0 by finish; each tick jumps currentProgress up to it.
     */
    private int targetProgress = 0;
    private boolean boostRequested = false;
    /**
     * Keeps reports below maxProgress from restarting the animation once it is running.
     */
    private boolean loading = false;

    public WebViewProgressBar(Context context) {
        initView(context);
    }

    private void initView(Context context) {
        // A null context leaves both views null; every later use checks for that.
        if (context == null) {
            return;
        }

        try {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            progressView = (LinearLayout)mInflater.inflate(R.layout.webview_progress_bar_layout, null);
        }catch (Exception e){
            Log.e("WebViewProgressBar", "WebViewProgressBar, " + e.getMessage());
        }

        if(progressView != null) {
            mProgressBar = (ProgressBar) progressView.findViewById(R.id.webview_progress_bar);
        }
    }

    private Handler visibilityHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (progressView != null                                //控件对象为空不显示
                            && progressView.getVisibility() == View.GONE) { //如果已经显示则不重复显示
                        progressView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    if (progressView != null                                //控件对象为空不处理
                            && progressView.getVisibility() == View.VISIBLE) { //如果已经隐藏则不重复隐藏
                        progressView.setVisibility(View.GONE);
                        // Zeroing on hide means the next show starts from an empty bar until the
                        // first tick draws 10.
                        mProgressBar.setProgress(0);                        //进度归零
                    }
                    break;
                default:
                    break;
            }
        }
    };

	/**
	 * Every message ticks whatever its what value; ticks are sent as 2 so removeMessages(2)
	 * cancels the pending one.
	 */
	private Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			advanceProgress();
		}
	};

	/**
	 * Each tick jumps to the reported value if it is ahead, then creeps by 1 every 50 ms. Example:
	 * current 10, target 30 shows 30, stores 31 and schedules the next tick. A boost adds 10 more
	 * per tick, up to maxProgress.
	 */
	public void advanceProgress() {
        if(targetProgress > currentProgress){
            currentProgress = targetProgress;
        }
        if(boostRequested && currentProgress < maxProgress){
            currentProgress = Math.min(currentProgress + 10, maxProgress);
        }
        if(currentProgress >= 100){
            currentProgress = 100;
        }

        // Example: current 94 draws 94, stores 95 and schedules a tick; that tick lands in the
        // last branch, which draws 95 and stops the chain until a report of 100 or a new start.
        if(currentProgress >= 100){
            finish();
            return;
        }else if(currentProgress < maxProgress){
            if(mProgressBar != null){
                mProgressBar.setProgress(currentProgress);
            }
            ++currentProgress;
            if(progressHandler != null){
                progressHandler.sendEmptyMessageDelayed(2, 50);
            }
        }else{
            if(targetProgress >= 100){
                finish();
                return;
            }else{
                if(mProgressBar != null){
                    mProgressBar.setProgress(currentProgress);
                }
            }
            if(progressHandler != null){
                progressHandler.removeMessages(2);
            }
        }
	}

    public void onProgressBarChanged(int newProgress) {
        targetProgress = newProgress;
        // Example: 40 starts the animation if idle, 97 draws 97 at once and stops the ticks, 100
        // finishes.
        if (newProgress < maxProgress) {
            if(!loading){
                start();
            }
        } else if(newProgress >= 100){
            finish();
        } else {
            if(mProgressBar != null){
                mProgressBar.setProgress(newProgress);
            }
			if(progressHandler != null){
                progressHandler.removeMessages(2);
			}
        }
    }

    /**
     * Posts the show and an immediate first tick; the tick draws 10, or the reported target if it
     * is higher.
     */
    public void start() {
        boostRequested = false;
        loading = true;
        currentProgress = 10;
        if (visibilityHandler != null){
            visibilityHandler.sendEmptyMessage(0);
        }
        if (progressHandler != null){
            progressHandler.sendEmptyMessage(2);
        }
    }

    public void finish() {
        boostRequested = false;
        loading = false;
        currentProgress = 10;
        targetProgress = 0;
        // The full bar stays only until the queued hide message runs, which sets it back to 0.
        if(mProgressBar != null){
            mProgressBar.setProgress(100);           //进度条置满
        }
        if (visibilityHandler != null){
            visibilityHandler.sendEmptyMessage(1);
        }
        if (progressHandler != null){
            progressHandler.removeMessages(2);
        }
    }

    public View getProgressView() {
        return this.progressView;
    }

    public void enableBoost(){
        boostRequested = true;
    }

    public void destroy() {
        if(progressView != null){
            progressView.removeAllViews();
            progressView = null;
        }

        if(mProgressBar != null){
            mProgressBar.setBackgroundDrawable(null);
            mProgressBar.setProgressDrawable(null);
            mProgressBar = null;
        }

        // Passing null removes every pending message and callback, so no tick runs on the released
        // views.
        if(progressHandler != null){
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler = null;
        }

        if(visibilityHandler != null){
            visibilityHandler.removeCallbacksAndMessages(null);
            visibilityHandler = null;
        }
    }

}
