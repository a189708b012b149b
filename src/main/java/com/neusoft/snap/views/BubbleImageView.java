/*
 * Plain ImageView subclass with the two standard constructors and no behaviour of its own, so it
 * can be named in layouts.
 */
package com.neusoft.snap.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 聊天气泡中的图片（视频封面）
 */
public class BubbleImageView extends ImageView {

    public BubbleImageView(Context context) {
        super(context);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
