/*
 * Finds bot commands, URLs and phone numbers in message text and returns them as link beans
 * ordered by position. parseLinks runs the three patterns in a fixed order over one shared
 * per-character mask, so commands take priority over URLs and URLs take priority over phone
 * numbers.
 */
package com.neusoft.nmaf.im;

import com.neusoft.nmaf.im.beans.ReceivedMessageLinkBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 找出消息文本中的网址、电话号码和机器人命令（-*-命令-*-）
 */
public class MessageLinkParser {

    private static final MessageLinkParser instance = new MessageLinkParser();

    private static final Pattern URL = Pattern.compile("(https?://|www\\.)[\\w\\-.~:/?#@!$&'*+,;=%]+");
    private static final Pattern PHONE = Pattern.compile("(?<![\\d\\w])(1[3-9]\\d{9}|0\\d{2,3}-?\\d{7,8}|\\d{3,4}-\\d{7,8})(?!\\d)");
    private static final Pattern COMMAND = Pattern.compile("-\\*-(.+?)-\\*-");

    public static MessageLinkParser getInstance() {
        return instance;
    }

    /**
     * @return 按位置排列的链接；start 为起始位置，end 为长度
     */
    public List<ReceivedMessageLinkBean> parseLinks(String msg) {
        List<ReceivedMessageLinkBean> links = new ArrayList<>();
        if (msg == null) {
            return links;
        }
        // One flag per character, shared by all three find calls; empty text gives a zero-length
        // mask and no links.
        boolean[] used = new boolean[msg.length()];
        find(COMMAND, "link_command", msg, used, links);
        find(URL, "link_url", msg, used, links);
        find(PHONE, "link_phone", msg, used, links);
        java.util.Collections.sort(links, new java.util.Comparator<ReceivedMessageLinkBean>() {
            @Override
            public int compare(ReceivedMessageLinkBean a, ReceivedMessageLinkBean b) {
                return a.getStart() - b.getStart();
            }
        });
        return links;
    }

    /** 与已找到的链接重叠的不再算 */
    private void find(Pattern pattern, String type, String msg, boolean[] used, List<ReceivedMessageLinkBean> links) {
        Matcher m = pattern.matcher(msg);
        while (m.find()) {
            boolean overlap = false;
            for (int i = m.start(); i < m.end(); i++) {
                overlap |= used[i];
            }
            if (overlap) {
                continue;
            }
            for (int i = m.start(); i < m.end(); i++) {
                used[i] = true;
            }
            // Command text keeps only the part inside the -*- markers, while start and length
            // still span the markers.
            String text = "link_command".equals(type) ? m.group(1) : m.group();
            links.add(new ReceivedMessageLinkBean(type, text, m.start(), m.end() - m.start()));
        }
    }
}
