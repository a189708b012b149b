/*
 * Reads and writes app settings in the private SharedPreferences file "snap-settings" through a
 * single shared instance. Each call fetches the preferences from the application context, so it
 * works only once that context is available. Setters use apply, which writes to disk
 * asynchronously, though later reads in the same process see the new value at once.
 */
package com.neusoft.snap.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.neusoft.snap.SnapApplication;
import com.zalteto.fjwl.R;

/**
 * 应用设置（SharedPreferences "snap-settings"）
 */
public class AppSettings {
    private static final AppSettings instance = new AppSettings();

    public static AppSettings getInstance() {
        return instance;
    }

    public SharedPreferences getPrefs() {
        return SnapApplication.getAppContext().getSharedPreferences("snap-settings", Context.MODE_PRIVATE);
    }

    /**
     * A stored server root wins; otherwise the default from the string resource is returned.
     */
    public String getServerRoot() {
        return getPrefs().getString("server_root", SnapApplication.getAppContext().getString(R.string.server_root));
    }

    public void setServerRoot(String root) {
        getPrefs().edit().putString("server_root", root).apply();
    }

    public String getTenantId() {
        // Without a stored value, a fixed default tenant id is returned.
        return getPrefs().getString("tenant_id", "zalteto");
    }

    public void setInitDataLoaded(boolean loaded) {
        getPrefs().edit().putBoolean("init_data_loaded", loaded).apply();
    }

    public String getPendingPcLoginBarcode() {
        // Empty string when nothing is pending.
        return getPrefs().getString("pending_pc_login_barcode", "");
    }

    public boolean isPrivacyPolicyShown() {
        return getPrefs().getBoolean("privacy_policy_shown", false);
    }

    public void setPrivacyPolicyShown(boolean shown) {
        getPrefs().edit().putBoolean("privacy_policy_shown", shown).apply();
    }

    public void setLoginFrom(String from) {
        getPrefs().edit().putString("login_from", from).apply();
    }

    public void setCameraFilePath(String path) {
        getPrefs().edit().putString("camera_file_path", path).apply();
    }

    public String getCameraFilePath() {
        // Returns null, not an empty string, when no path has been saved.
        return getPrefs().getString("camera_file_path", null);
    }
}
