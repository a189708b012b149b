/*
 * Builds a link-sharing message body that carries only content (title, description, avatar and
 * url), with no id, sender, recipient or time. Forwarding adds these by building a new message and
 * copying this content into it.
 */
package com.neusoft.nmaf.im;

import com.neusoft.nmaf.im.beans.ReceivedMessageBaseBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageFileBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageMsgJsonBean;

/**
 * 构造要转发的消息体
 */
public class MessageBodyFactory {

    private static final MessageBodyFactory instance = new MessageBodyFactory();

    public static MessageBodyFactory getInstance() {
        return instance;
    }

    /**
     * 分享链接消息（消息体类型 url）；收件人由转发时选定
     */
    public ReceivedMessageBodyBean buildShareMessage(String title, String description, String avatar, String url) {
        ReceivedMessageMsgJsonBean msgJson = new ReceivedMessageMsgJsonBean();
        msgJson.title = title;
        msgJson.description = description;
        msgJson.avatar = avatar;
        ReceivedMessageBaseBean message = new ReceivedMessageBaseBean();
        message.setType("url");
        message.setUrl(url);
        // The url also serves as the text body in msg, alongside its own url field.
        message.setMsg(url);
        message.setTitle(title);
        message.setMsgJson(msgJson);
        // An empty file bean is attached, as buildMessage also does for text messages.
        message.setFmfb(new ReceivedMessageFileBean());
        ReceivedMessageBodyBean bean = new ReceivedMessageBodyBean();
        bean.setMessage(message);
        return bean;
    }
}
