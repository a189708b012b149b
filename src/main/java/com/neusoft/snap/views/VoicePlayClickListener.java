/*
 * Each voice row gets its own listener, but the player and playing state are static, so only one
 * clip plays across all rows. A tap always stops the current clip; if that clip was this message,
 * nothing more happens, otherwise the file is found and played. The adapter redraws after each
 * start and stop.
 */
package com.neusoft.snap.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageFileBean;
import com.neusoft.snap.adapter.ChatMessageAdapter;
import com.neusoft.snap.storage.StorageUtils;
import com.neusoft.snap.utils.ToastUtils;
import com.zalteto.fjwl.R;

import java.io.File;
import java.util.List;

/**
 * 语音消息点击：播放语音文件（再点同一条则停止）；播放中的那一行由适配器显示动画图标
 */
public class VoicePlayClickListener implements View.OnClickListener {
    /**
     * Shared by all instances; stopPlayVoice releases it and sets it to null.
     */
    public static MediaPlayer currentPlayer;
    public static boolean isPlaying;
    public static ReceivedMessageBodyBean playingMessage;

    private Context mContext;
    private ChatMessageAdapter mAdapter;
    private ReceivedMessageBodyBean mMessage;
    private String mTargetId;

    public VoicePlayClickListener(Context context, ChatMessageAdapter adapter, ReceivedMessageBodyBean message,
                                  ImageView voiceIcon, String targetId, List<ReceivedMessageBodyBean> messages) {
        mContext = context;
        mAdapter = adapter;
        mMessage = message;
        mTargetId = targetId;
    }

    @Override
    public void onClick(View v) {
        // Captured before stopping, because stopPlayVoice clears isPlaying and playingMessage.
        boolean sameMessage = isPlaying && mMessage.equals(playingMessage);
        stopPlayVoice();
        if (sameMessage) {
            return;
        }
        File file = getVoiceFile();
        // A received voice that has not been downloaded yet has no file, so only a toast is shown.
        if (!file.exists()) {
            ToastUtils.show(mContext, R.string.chat_voice_not_ready);
            return;
        }
        try {
            currentPlayer = new MediaPlayer();
            currentPlayer.setDataSource(file.getAbsolutePath());
            // A clip that ends on its own releases the player and clears state, just as a second
            // tap would.
            currentPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlayVoice();
                }
            });
            // prepare is synchronous, so start runs only once the file is ready.
            currentPlayer.prepare();
            currentPlayer.start();
            isPlaying = true;
            playingMessage = mMessage;
        } catch (Exception e) {
            e.printStackTrace();
            // Any setup failure releases the partly built player and resets state.
            stopPlayVoice();
        }
        mAdapter.notifyDataSetChanged();
    }

    /** 自己录的语音在 realPath，收到的语音下载在 语音目录/会话/id.ext */
    private File getVoiceFile() {
        ReceivedMessageFileBean fmfb = mMessage.getMessage().getFmfb();
        File local = new File(fmfb.getRealPath());
        if (local.isFile()) {
            return local;
        }
        // getVoicePath is joined without a separator, so it must end with one; id abc, ext amr and
        // target t1 give that path plus t1/abc.amr.
        return new File(StorageUtils.getVoicePath() + mTargetId + File.separator + fmfb.getId() + "." + fmfb.getExt());
    }

    private void stopPlayVoice() {
        if (currentPlayer != null) {
            currentPlayer.release();
            currentPlayer = null;
        }
        // Notifies only when something was playing, so stopping an idle player redraws nothing.
        if (isPlaying) {
            isPlaying = false;
            playingMessage = null;
            mAdapter.notifyDataSetChanged();
        }
    }
}
