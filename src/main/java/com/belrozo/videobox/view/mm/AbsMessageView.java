/*
 * Base view for one chat message row, holding the listeners that a row can fire. A subclass
 * inflates its layout, binds a FileMessageItem through setMessageItem, and hooks its own child
 * views to these listeners. Each listener is passed the item bound to the row at the moment of the
 * click. An adapter or screen sets the listeners and decides what each action does.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 聊天消息行的基类，保存行上各种点击的监听器
 */
public abstract class AbsMessageView extends LinearLayout {

    /**
     * Every listener starts out null, so a subclass must null-check it before firing; one left
     * unset means that action does nothing.
     */
    private OnShowContextMenuListener mOnShowContextMenuListener;
    private OnClickMessageListener mOnClickMessageListener;
    private OnClickStatusImageListener mOnClickStatusImageListener;
    private OnClickAvatarListener mOnClickAvatarListener;
    private OnLongClickAvatarListener mOnLongClickAvatarListener;
    private OnClickCancelListener mOnClickCancelListener;

    public AbsMessageView(Context context) {
        super(context);
    }

    public AbsMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called each time the row shows a different message, for example on every adapter bind, so
     * implementations must reset every view they touch.
     */
    public abstract void setMessageItem(FileMessageItem messageItem);

    /**
     * Return true when the long press is handled; the value goes back as the result of the
     * long-click handler.
     */
    public interface OnShowContextMenuListener {
        boolean onShowContextMenu(FileMessageItem item);
    }

    public interface OnClickMessageListener {
        void onClickMessage(FileMessageItem item);
    }

    public interface OnClickStatusImageListener {
        void onClickStatusImage(FileMessageItem item);
    }

    public interface OnClickAvatarListener {
        void onClickAvatar(FileMessageItem item);
    }

    /**
     * Its boolean result has the same meaning as for OnShowContextMenuListener: true consumes the
     * long press.
     */
    public interface OnLongClickAvatarListener {
        boolean onLongClickAvatar(FileMessageItem item);
    }

    public interface OnClickCancelListener {
        void onClickCancel(FileMessageItem item);
    }

    public OnShowContextMenuListener getOnShowContextMenuListener() {
        return mOnShowContextMenuListener;
    }

    public void setOnShowContextMenuListener(OnShowContextMenuListener l) {
        mOnShowContextMenuListener = l;
    }

    public OnClickMessageListener getOnClickMessageListener() {
        return mOnClickMessageListener;
    }

    public void setOnClickMessageListener(OnClickMessageListener l) {
        mOnClickMessageListener = l;
    }

    public OnClickStatusImageListener getOnClickStatusImageListener() {
        return mOnClickStatusImageListener;
    }

    public void setOnClickStatusImageListener(OnClickStatusImageListener l) {
        mOnClickStatusImageListener = l;
    }

    public OnClickAvatarListener getOnClickAvatarListener() {
        return mOnClickAvatarListener;
    }

    public void setOnClickAvatarListener(OnClickAvatarListener l) {
        mOnClickAvatarListener = l;
    }

    public OnLongClickAvatarListener getOnLongClickAvatarListener() {
        return mOnLongClickAvatarListener;
    }

    public void setOnLongClickAvatarListener(OnLongClickAvatarListener l) {
        mOnLongClickAvatarListener = l;
    }

    /**
     * Note the spelling of the name; subclasses call it as it stands.
     */
    public OnClickCancelListener getOnClickCancelListenter() {
        return mOnClickCancelListener;
    }

    public void setOnClickCancelListener(OnClickCancelListener l) {
        mOnClickCancelListener = l;
    }
}
