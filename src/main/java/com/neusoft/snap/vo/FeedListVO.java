/*
 * Serializable, mutable holder for one entry in a feed list, with every scalar, including counts,
 * flags, bestAnswer and attachment, held as a String. All fields have setters; getters cover only
 * feedId, userName, content, createTime, scopeName, positionDes and the image list, and each
 * returns null when never set.
 */
package com.neusoft.snap.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 动态列表的一条（FeedListReponse 解析；发布成功后以 feedListVO 交回列表）
 */
public class FeedListVO implements Serializable {
    /**
     * Unlike FeedDetailVO, the best answer and the attachment are each a single string here
     * instead of separate id, name and user fields.
     */
    private String content, feedId, resourceId, userId, userName, userAvatarUrl, feedType, commendType,
            createTime, commentAmount, supportAmount, supportFlag, favoriteFlag, bestAnswer, resourceType,
            scopeId, scopeName, scopeType, positionDes, latitude, longitude, attachment;
    /**
     * Shared by reference: setImage keeps the given list and getImage hands the same one back.
     */
    private List<Image9PicListVo> image;

    public void setContent(String content) { this.content = content; }
    public void setFeedId(String feedId) { this.feedId = feedId; }
    public void setResourceId(String resourceId) { this.resourceId = resourceId; }
    public void setUserId(String userId) { this.userId = userId; }
    public void setUserName(String userName) { this.userName = userName; }
    public void setUserAvatarUrl(String userAvatarUrl) { this.userAvatarUrl = userAvatarUrl; }
    public void setFeedType(String feedType) { this.feedType = feedType; }
    public void setCommendType(String commendType) { this.commendType = commendType; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public void setCommentAmount(String commentAmount) { this.commentAmount = commentAmount; }
    public void setSupportAmount(String supportAmount) { this.supportAmount = supportAmount; }
    public void setSupportFlag(String supportFlag) { this.supportFlag = supportFlag; }
    public void setFavoriteFlag(String favoriteFlag) { this.favoriteFlag = favoriteFlag; }
    public void setBestAnswer(String bestAnswer) { this.bestAnswer = bestAnswer; }
    public void setResourceType(String resourceType) { this.resourceType = resourceType; }
    public void setScopeId(String scopeId) { this.scopeId = scopeId; }
    public void setScopeName(String scopeName) { this.scopeName = scopeName; }
    public void setScopeType(String scopeType) { this.scopeType = scopeType; }
    public void setPositionDes(String positionDes) { this.positionDes = positionDes; }
    public void setLatitude(String latitude) { this.latitude = latitude; }
    public void setLongitude(String longitude) { this.longitude = longitude; }
    public void setAttachment(String attachment) { this.attachment = attachment; }

    public void setImage(List<Image9PicListVo> image) { this.image = image; }

    public String getFeedId() { return feedId; }
    public String getUserName() { return userName; }
    public String getContent() { return content; }
    /**
     * Returned as the raw text that was set; any date formatting happens outside this class.
     */
    public String getCreateTime() { return createTime; }
    public String getScopeName() { return scopeName; }
    public String getPositionDes() { return positionDes; }
    public List<Image9PicListVo> getImage() { return image; }
}
