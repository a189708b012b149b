/*
 * Builds every server address from the single root returned by AppSettings, normalised to end in a
 * slash so relative paths can be appended directly. The IM, mobile API, file and REST bases are
 * all that same root, so the named endpoints differ only in the path and query text added after
 * it. The root is read again on every call, so a changed server setting takes effect on the next
 * URL built.
 */
package com.neusoft.nmaf.im.url;

import com.neusoft.snap.utils.AppSettings;

/**
 * 服务端地址：全部由一个服务器根地址（AppSettings.getServerRoot）拼出
 */
public class UrlBuilder {

    /**
     * Adds a trailing slash only when it is missing, so a root ending in "app" becomes "app/" and
     * one already ending in "app/" is left alone; every path below is written without a leading
     * slash because of this.
     */
    private static String root() {
        String root = AppSettings.getInstance().getServerRoot();
        return root.endsWith("/") ? root : root + "/";
    }

    /**
     * All four base getters return the same normalised root.
     */
    public static String getImUrl() {
        return root();
    }

    public static String getMobileApiUrl() {
        return root();
    }

    public static String getFileBaseUrl() {
        return root();
    }

    public static String getRestBaseUrl() {
        return root();
    }

    public static String getPrivacyUrl() {
        return root() + "mobile/privacy.html";
    }

    public static String getRegisterSmsCodeUrl() {
        return root() + "mobile/sms/code";
    }

    /**
     * Built on the mobile API base, so it resolves to root plus "microblog/image/save".
     */
    public static String getPersaveImgUrl() {
        return getMobileApiUrl() + "microblog/image/save";
    }

    public static String getUploadSimpleUrl() {
        return getFileBaseUrl() + "simpleupload";
    }

    public static String getNewsRecordReadUrl() {
        return root() + "mobile/chatrecord/read";
    }

    public static String getNotificationConfirmUrl() {
        return root() + "mobile/notification/confirm";
    }

    public static String getCollectionSaveUrl() {
        return root() + "mobile/collection/save";
    }

    public static String getLocationCollectUrl() {
        return root() + "mobile/location/collect";
    }

    public static String getPartyConferenceCountUrl() {
        return root() + "mobile/party/conference/count";
    }

    public static String getAlacQueryAllByTypeUrl() {
        return root() + "alac/queryAllByType";
    }

    public static String getAlacQueryMessagesUrl() {
        return root() + "alac/queryMessages";
    }

    public static String getCarouselUrl() {
        return root() + "microinfo/carousel";
    }

    public static String getGroupApplyUpdateUrl() {
        return root() + "mobile/group/apply/update";
    }

    public static String getAvatarMobileSmallUrl(String id) {
        return getFileBaseUrl() + "avatar/user/" + id + "/small";
    }

    public static String getAvatarMobileMiddleUrl(String userId) {
        return getFileBaseUrl() + "avatar/user/" + userId + "/middle";
    }

    public static String getAvatarMobileLargeUrl(String userId) {
        return getFileBaseUrl() + "avatar/user/" + userId + "/large";
    }

    public static String getAvatarDiscussionGroupUrl(String groupId) {
        return getFileBaseUrl() + "avatar/group/" + groupId;
    }

    public static String getUserMiddleAvatarUrl(String userId) {
        return getAvatarMobileMiddleUrl(userId);
    }

    public static String getUserLargeAvatarUrl(String userId) {
        return getAvatarMobileLargeUrl(userId);
    }

    public static String getImageUrl(String avatarId) {
        return getFileBaseUrl() + "image/obtain/" + avatarId;
    }

    /**
     * Uses the user avatar path at middle size, with the app id in place of a user id.
     */
    public static String getMicroAppAvatarUrl(String appId) {
        return getFileBaseUrl() + "avatar/user/" + appId + "/middle";
    }

    public static String getOriginalImageUrl(String fileName) {
        return getFileBaseUrl() + "image/original/" + fileName;
    }

    /**
     * Coordinates are appended with Java's default double formatting and the sizes are truncated
     * toward zero, so a height of 120.7 is sent as h=120.
     */
    public static String getStaticMapUrl(double centerLat, double centerLng, double markerLat, double markerLng,
                                         float height, float width) {
        return root() + "map/static?center=" + centerLat + "," + centerLng + "&marker=" + markerLat + ","
                + markerLng + "&h=" + (int) height + "&w=" + (int) width;
    }

    /**
     * Null and absolute http or https URLs come back unchanged; a relative one has one leading
     * slash removed before joining, so "/task/1" becomes root plus "task/1" with no double slash.
     */
    public static String getGroupTaskUrl(String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return root() + (url.startsWith("/") ? url.substring(1) : url);
    }

    public static String getBlogUrl(String blogId) {
        return root() + "yxy/blog/" + blogId;
    }

    public static String getYxyBlogListUrl(String bloomId, int page) {
        return root() + "yxy/blog/list?bloomId=" + bloomId + "&page=" + page;
    }

    public static String getContributeMobileUrl(String userId) {
        return root() + "yxy/contribute?userId=" + userId;
    }

    public static String formatUserSearchUrl(int page) {
        return root() + "mobile/user/search?page=" + page;
    }

    public static String getPubAccountSearchUrl(int page) {
        return root() + "mobile/pubaccount/search?page=" + page;
    }
}
