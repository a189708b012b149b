/*
 * Starts the chat page for an account and derives the index letter used to sort names.
 */
package com.neusoft.nmaf.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.neusoft.snap.activities.im.ChatActivity;
import com.neusoft.snap.utils.PinyinUtils;

public class CommonUtils {

    /** 打开与某账号（用户、公众号）的会话 */
    public static void startChat(Context context, String accountId, String name, String type, String extra,
                                 boolean fromAi) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("userId", accountId);
        intent.putExtra("name", name);
        intent.putExtra("type", type);
        intent.putExtra("extra", extra);
        intent.putExtra("fromAi", fromAi);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** 姓名拼音首字母 A-Z，其他为 "#" */
    public static String getSortLetters(String name) {
        String pinyin = name == null ? "" : PinyinUtils.getPinyin(name);
        String first = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();
        // Anything outside A to Z, such as a digit or symbol from PinyinUtils, becomes "#"; a null
        // name also gives "#".
        return first.matches("[A-Z]") ? first : "#";
    }
}
