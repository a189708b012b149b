/*
 * Mutable holder for one feed item's detail in which every scalar, including counts, flags and
 * coordinates, is a String. Setters exist for every field, while getters expose only feedId,
 * userName, content, scopeName, positionDes and the image list, and return null for anything never
 * set.
 */
package com.neusoft.snap.vo;

import java.util.List;

/**
 * 一条动态的详情（FeedDetailResponse 解析）
 */
public class FeedDetailVO {
    /**
     * Values like commentAmount, supportAmount, latitude and longitude stay as text, so no
     * parsing, rounding or range check happens here, and a missing one stays null.
     */
    private String attachmentId, attachmentName, attachmentLogoUrl, bestAnswerId, bestContent,
            bestUserName, bestAnswerTime, bestUserId, commendType, commentAmount, content, createTime,
            favoriteFlag, feedId, feedType, latitude, longitude, positionDes, resourceId, resourceType, scopeId,
            scopeName, scopeType, supportAmount, supportFlag, userAvatarUrl, userName, userId;
    /**
     * setImage stores the caller's list itself and getImage returns that same reference, so edits
     * made through either side are visible to both.
     */
    private List<Image9PicListVo> image;

    /**
     * Setters assign as given with no validation, so null is accepted.
     */
    public void setAttachmentId(String attachmentId) { this.attachmentId = attachmentId; }
    public void setAttachmentName(String attachmentName) { this.attachmentName = attachmentName; }
    public void setAttachmentLogoUrl(String attachmentLogoUrl) { this.attachmentLogoUrl = attachmentLogoUrl; }
    public void setBestAnswerId(String bestAnswerId) { this.bestAnswerId = bestAnswerId; }
    public void setBestContent(String bestContent) { this.bestContent = bestContent; }
    public void setBestUserName(String bestUserName) { this.bestUserName = bestUserName; }
    public void setBestAnswerTime(String bestAnswerTime) { this.bestAnswerTime = bestAnswerTime; }
    public void setBestUserId(String bestUserId) { this.bestUserId = bestUserId; }
    public void setCommendType(String commendType) { this.commendType = commendType; }
    public void setCommentAmount(String commentAmount) { this.commentAmount = commentAmount; }
    public void setContent(String content) { this.content = content; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public void setFavoriteFlag(String favoriteFlag) { this.favoriteFlag = favoriteFlag; }
    public void setFeedId(String feedId) { this.feedId = feedId; }
    public void setFeedType(String feedType) { this.feedType = feedType; }
    /**
     * Coordinates arrive as two separate strings; nothing here checks that both are present
     * together.
     */
    public void setLatitude(String latitude) { this.latitude = latitude; }
    public void setLongitude(String longitude) { this.longitude = longitude; }
    public void setPositionDes(String positionDes) { this.positionDes = positionDes; }
    public void setResourceId(String resourceId) { this.resourceId = resourceId; }
    public void setResourceType(String resourceType) { this.resourceType = resourceType; }
    public void setScopeId(String scopeId) { this.scopeId = scopeId; }
    public void setScopeName(String scopeName) { this.scopeName = scopeName; }
    public void setScopeType(String scopeType) { this.scopeType = scopeType; }
    public void setSupportAmount(String supportAmount) { this.supportAmount = supportAmount; }
    public void setSupportFlag(String supportFlag) { this.supportFlag = supportFlag; }
    public void setUserAvatarUrl(String userAvatarUrl) { this.userAvatarUrl = userAvatarUrl; }
    public void setUserName(String userName) { this.userName = userName; }
    public void setUserId(String userId) { this.userId = userId; }

    public void setImage(List<Image9PicListVo> image) { this.image = image; }

    public String getFeedId() { return feedId; }
    public String getUserName() { return userName; }
    public String getContent() { return content; }
    public String getScopeName() { return scopeName; }
    public String getPositionDes() { return positionDes; }
    public List<Image9PicListVo> getImage() { return image; }
}
