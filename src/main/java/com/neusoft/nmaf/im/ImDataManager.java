/*
 * Stores the whole server config as one JSON string in shared preferences and parses it again on
 * every read, so each getter sees the latest saved copy.
 */
package com.neusoft.nmaf.im;

import com.neusoft.snap.utils.AppSettings;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.vo.HomeTabVO;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 服务端下发的配置（首页标签、轮播、公告号、功能开关），保存在本地
 */
public class ImDataManager {
    private static final ImDataManager instance = new ImDataManager();

    public static ImDataManager getInstance() {
        return instance;
    }

    public void saveConfig(JSONObject config) {
        AppSettings.getInstance().getPrefs().edit().putString("config", config.toString()).apply();
    }

    public JSONObject getConfig() {
        try {
            // A missing entry reads as "{}" and a corrupt one falls back to an empty object, so
            // getters get their defaults instead of failing.
            return new JSONObject(AppSettings.getInstance().getPrefs().getString("config", "{}"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public String getAnnouncementAccountId() {
        return getConfig().optString("announcementAccountId", "");
    }

    /** 未下发时为 null（使用内置标签） */
    public ArrayList<HomeTabVO> getHomeTabs() {
        // Null and an empty list differ: null means the homeTabs key is absent.
        if (!getConfig().has("homeTabs")) {
            return null;
        }
        return new ArrayList<HomeTabVO>(JsonUtils.toList(getConfig().optString("homeTabs"), HomeTabVO.class));
    }
}
