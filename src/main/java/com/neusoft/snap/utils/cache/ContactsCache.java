/*
 * Process-wide, thread-safe map from user id to display name, shared by all callers through static
 * methods.
 */
package com.neusoft.snap.utils.cache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 同事姓名缓存：用户 id → 姓名
 */
public class ContactsCache {

    private static final ConcurrentHashMap<String, String> userNames = new ConcurrentHashMap<>();

    public static void clear() {
        userNames.clear();
    }

    public static void putUserName(String userId, String userName) {
        // ConcurrentHashMap rejects null keys and values, so such pairs are dropped.
        if (userId != null && userName != null) {
            userNames.put(userId, userName);
        }
    }

    public static String getUserName(String userId) {
        return userId == null ? null : userNames.get(userId);
    }
}
