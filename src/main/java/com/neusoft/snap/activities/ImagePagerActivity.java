/*
 * Full-screen image pager fed either by an explicit URL list or by every image message of one
 * conversation. onCreate fills four parallel arrays, one slot per page, and the adapter builds
 * each ImageDetailFragment from the slot at its index. For a chat image the opening page is where
 * the tapped image falls in the conversation.
 */
package com.neusoft.snap.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.fragments.ImageDetailFragment;
import com.neusoft.snap.utils.ChatMessageUtils;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.vo.MessageVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 大图浏览：{image_urls, position}，或聊天中的图片 {image_url, image_from_chat, targetId, messageType}
 * （此时翻页浏览该会话的所有图片消息）
 */
public class ImagePagerActivity extends NmafFragmentActivity {

    private static final int PAGER_ID = 1;

    /**
     * urls, haveOriginals, sendFlags and messages are indexed by page and must stay the same
     * length, since getCount uses urls alone.
     */
    private String[] urls;
    private int[] haveOriginals;
    private boolean[] sendFlags;
    private MessageVO[] messages;
    private boolean isSecurity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        urls = intent.getStringArrayExtra("image_urls");
        int position = intent.getIntExtra("position", 0);
        if (urls != null) {
            // Explicit URLs get zero original flags, all send flags true, and no message objects.
            haveOriginals = new int[urls.length];
            sendFlags = new boolean[urls.length];
            Arrays.fill(sendFlags, true);
            messages = new MessageVO[urls.length];
        } else {
            position = loadChatImages(intent.getStringExtra("image_url"), intent.getStringExtra("targetId"),
                    intent.getStringExtra("messageType"));
        }

        ViewPager pager = new ViewPager(this);
        pager.setId(PAGER_ID);
        setContentView(pager);
        // The state adapter drops fragments of distant pages, so only pages near the current one
        // stay in memory.
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                ImageDetailFragment fragment = ImageDetailFragment.newInstance(urls[i], haveOriginals[i], sendFlags[i], isSecurity);
                fragment.setMessageVO(messages[i]);
                return fragment;
            }

            @Override
            public int getCount() {
                return urls.length;
            }
        });
        // ViewPager clamps a position past the last page.
        pager.setCurrentItem(position);
    }

    /**
     * 取会话中的图片消息，返回点击的图片所在位置；找不到时只显示这一张
     */
    private int loadChatImages(String imageUrl, String targetId, String messageType) {
        // Set as a side effect for the adapter to read.
        isSecurity = "security".equals(messageType);
        List<ReceivedMessageBodyBean> beans = new ArrayList<>();
        List<MessageVO> vos = new ArrayList<>();
        for (MessageVO vo : SnapDBManager.getInstance(this).getMessages(ChatMessageUtils.resolveConversationId(targetId, messageType), messageType)) {
            ReceivedMessageBodyBean bean = JsonUtils.fromJson(vo.getBody(), ReceivedMessageBodyBean.class);
            // Only image bodies are kept, and bean and message are added together so their indexes
            // match.
            if (bean != null && "image".equals(ChatMessageUtils.getMessageCategory(bean))) {
                beans.add(bean);
                vos.add(vo);
            }
        }
        List<String> paths = ChatMessageUtils.getFilePaths(beans);
        // Matched by string equality; with five images and the third tapped this returns 2.
        int position = paths.indexOf(imageUrl);
        // When the tapped image is not among the stored messages, the pager shows it alone with
        // default flags.
        if (position < 0) {
            urls = new String[]{imageUrl};
            haveOriginals = new int[1];
            sendFlags = new boolean[]{true};
            messages = new MessageVO[1];
            return 0;
        }
        urls = paths.toArray(new String[0]);
        haveOriginals = ChatMessageUtils.getHaveOriginalFlags(beans);
        sendFlags = new boolean[beans.size()];
        for (int i = 0; i < sendFlags.length; i++) {
            sendFlags[i] = ChatMessageUtils.isSelfSent(beans.get(i));
        }
        messages = vos.toArray(new MessageVO[0]);
        return position;
    }
}
