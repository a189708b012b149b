/*
 * Adds send-state feedback to an outgoing integration file message: a spinner while sending and a
 * failure image. setMessageItem first swaps the progress bar style according to the transfer state
 * and zeroes it, then lets the base class bind the item, then derives sending and failed flags
 * from the send status and the transfer state. setFailed turns the spinner off whenever failure is
 * shown, so both never appear together.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import us.zoom.resources.R;

/**
 * Chat file message sent out
 * Include message status box
 */
public class MMMessageFileIntegrationToView extends MMMessageFileIntegrationView {

    @SuppressWarnings("unused")
    public MMMessageFileIntegrationToView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }
    
    @SuppressWarnings("unused")
    public MMMessageFileIntegrationToView(Context context) {
        super(context);
    }
    

    @Override
    protected void inflateLayout() {
        inflate(getContext(), R.layout.zm_mm_message_file_integration_to, this);
    }
    

    @Override
    public void setMessageItem(FileMessageItem messageItem) {

        // pick the progress style from the transfer state and reset the progress
        int progressDrawableId = (messageItem.transferInfo != null
                && isTransferringState(messageItem.transferInfo.state))
                ? R.drawable.zm_uploading_percent
                : R.drawable.zm_downloading_percent_ondark;
        // The replacement drawable takes the old one's bounds so it draws at the same size without
        // waiting for a new layout pass.
        Drawable d = getResources().getDrawable(progressDrawableId);
        d.setBounds(downloadProgress.getProgressDrawable().getBounds());
        downloadProgress.setProgressDrawable(d);
        // Progress is cleared before the base binding so a value from a previously bound item does
        // not carry over.
        downloadProgress.setProgress(0);
        super.setMessageItem(messageItem);
        
        //set message status
        setSending((messageItem.sendStatus == 1));
        // A null transferInfo counts as not failed; otherwise two specific transfer states mark
        // the file as failed.
        boolean failed = (messageItem.transferInfo == null ? false :
            (messageItem.transferInfo.state == 2 
                || messageItem.transferInfo.state == 18));
        
        // Example: sendStatus 1 with transfer state 2 first shows the spinner, then
        // setFailed(true) hides it and shows the failure image.
        setFailed(failed || (messageItem.sendStatus == 4) || (messageItem.sendStatus == 5));

    }

    // transfer states 1 to 4 use the uploading progress style
    private static boolean isTransferringState(int state) {
        switch (state) {
            case 1:
            case 2:
            case 3:
            case 4:
                return true;

            default:
                return false;
        }
    }


    /**
     * The spinner is optional, so a layout without it simply skips this step.
     */
    public void setSending(boolean isSending) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(isSending ? View.VISIBLE : View.GONE);
        }
    }
    
    public void setFailed(boolean failed) {
        setStatusImage(failed, R.drawable.zm_mm_msg_state_fail);
        
        if (failed) {
            setSending(false);
        }
    }

    @Override
    protected Drawable getMesageBackgroudDrawable() {
        // Outgoing rows always pass false for the flag, whatever the item's starred state or type.
        return new FileBackgroundDrawable(getContext(), 0, messageItem.backgroundColor, false, 0, 0, 0, 0);
    }
}
