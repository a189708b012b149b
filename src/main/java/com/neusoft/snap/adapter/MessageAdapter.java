/*
 * Shows chat-history search results. The sender name is the title, the message text with every
 * keyword match highlighted is the subtitle, and the sender's small avatar is loaded; the
 * constructor loads the list and keyword at once through setData.
 */
package com.neusoft.snap.adapter;

import android.content.Context;
import android.widget.TextView;

import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.url.UrlBuilder;
import com.zalteto.fjwl.R;

import java.util.List;

/**
 * 搜索到的聊天记录：发送人，消息文字（关键字高亮）
 */
public class MessageAdapter extends SearchRowAdapter<ReceivedMessageBodyBean> {

    public MessageAdapter(Context context, List<ReceivedMessageBodyBean> list, String keyword) {
        super(context, R.drawable.icon_default_person_small);
        setData(list, keyword);
    }

    @Override
    protected String bind(ReceivedMessageBodyBean item, TextView title, TextView sub) {
        title.setText(item.getSenderName());
        // getMessage() must be non-null here; highlight itself turns a null text into an empty
        // string.
        sub.setText(highlight(item.getMessage().getMsg()));
        return UrlBuilder.getAvatarMobileSmallUrl(item.getSender());
    }
}
