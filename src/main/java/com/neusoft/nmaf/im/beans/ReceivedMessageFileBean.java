/*
 * Serializable file part of a message (fmfb). One flat bean covers images, voice, files,
 * locations, videos, contact cards and group cards, and from decides which fields apply.
 * Dimensions are kept as the strings received, while second and size are boxed so that an absent
 * value stays null. from, realPath and videoImageRealPath start as empty strings rather than null;
 * other fields start as null, 0 or false.
 */
package com.neusoft.nmaf.im.beans;

import com.neusoft.snap.vo.CardVO;

import java.io.Serializable;

/**
 * 消息的文件部分（fmfb）：图片、语音、文件、位置、名片等
 */
public class ReceivedMessageFileBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String content;
    /**
     * Kept as the string received; no date parsing happens here.
     */
    private String createTime;
    private String creatorName;
    /**
     * Remote addresses as received; nothing here checks or builds them.
     */
    private String downloadUrl;
    private String ext;
    /** "" 文本；image、file（second>0 时为语音）、CloudFile、folder、location、video、contact、GroupQRCard … */
    private String from = "";
    /** JSON 字符串：位置 {name,address}；群名片 {groupId, groupName, …} */
    private String info;
    /** "lat,lng" */
    private String location;
    private String markId;
    private String name;
    private String owner;
    private String ownerName;
    private String pathId;
    private String previewUrl;
    /** 本地路径或远程地址，不为 null */
    private String realPath = "";
    private String videoImage;
    /**
     * Starts empty rather than null, like realPath.
     */
    private String videoImageRealPath = "";
    /**
     * Plain int, so it is 0 until set.
     */
    private int voiceState;
    /**
     * Int flag, 0 until set; nothing here interprets it.
     */
    private int haveOriginal;
    /**
     * Image sizes as strings; callers must parse them before doing arithmetic.
     */
    private String imageHeight;
    private String imageWidth;
    /**
     * Thumbnail sizes, also strings.
     */
    private String mthumbnailHeight;
    private String mthumbnailWidth;
    /**
     * Original-image sizes, strings like the others.
     */
    private String originalHight;
    private String originalWidth;
    /**
     * Boxed so that a missing duration is null, not 0; per the comment on from, a value above 0
     * marks a file as voice.
     */
    private Double second;
    /**
     * Boxed; null when no size was set, which is distinct from 0.
     */
    private Long size;
    /**
     * Nested card object; null until set.
     */
    private CardVO contact;
    /**
     * Getter only; nothing in this class assigns it.
     */
    private String videoImageUrl;
    /**
     * Getter only, like videoImageUrl.
     */
    private String thumbnailPath;
    private String uId;
    private String shareId;
    /**
     * Plain boolean, false until set.
     */
    private boolean selfFlag;

    public ReceivedMessageFileBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    /**
     * Empty by default, so a new part reads as text until from is set.
     */
    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMarkId() {
        return markId;
    }

    public void setMarkId(String markId) {
        this.markId = markId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getPathId() {
        return pathId;
    }

    public void setPathId(String pathId) {
        this.pathId = pathId;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getRealPath() {
        return realPath;
    }

    /**
     * Callers must pass non-null to keep the non-null rule stated on the field.
     */
    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public String getVideoImage() {
        return videoImage;
    }

    public void setVideoImage(String videoImage) {
        this.videoImage = videoImage;
    }

    public String getVideoImageRealPath() {
        return videoImageRealPath;
    }

    public void setVideoImageRealPath(String videoImageRealPath) {
        this.videoImageRealPath = videoImageRealPath;
    }

    public int getVoiceState() {
        return voiceState;
    }

    public void setVoiceState(int voiceState) {
        this.voiceState = voiceState;
    }

    public int getHaveOriginal() {
        return haveOriginal;
    }

    public void setHaveOriginal(int haveOriginal) {
        this.haveOriginal = haveOriginal;
    }

    public String getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(String imageHeight) {
        this.imageHeight = imageHeight;
    }

    public String getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(String imageWidth) {
        this.imageWidth = imageWidth;
    }

    public String getMthumbnailHeight() {
        return mthumbnailHeight;
    }

    public void setMthumbnailHeight(String mthumbnailHeight) {
        this.mthumbnailHeight = mthumbnailHeight;
    }

    public String getMthumbnailWidth() {
        return mthumbnailWidth;
    }

    public void setMthumbnailWidth(String mthumbnailWidth) {
        this.mthumbnailWidth = mthumbnailWidth;
    }

    public String getOriginalHight() {
        return originalHight;
    }

    public void setOriginalHight(String originalHight) {
        this.originalHight = originalHight;
    }

    public String getOriginalWidth() {
        return originalWidth;
    }

    public void setOriginalWidth(String originalWidth) {
        this.originalWidth = originalWidth;
    }

    /**
     * Returns the boxed value; unboxing a null into a double throws NullPointerException.
     */
    public Double getSecond() {
        return second;
    }

    public void setSecond(Double second) {
        this.second = second;
    }

    /**
     * Null when unset; check before unboxing.
     */
    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public CardVO getContact() {
        return contact;
    }

    public void setContact(CardVO contact) {
        this.contact = contact;
    }

    public String getVideoImageUrl() {
        return videoImageUrl;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public String getshareId() {
        return shareId;
    }

    public void setshareId(String shareId) {
        this.shareId = shareId;
    }

    public boolean isSelfFlag() {
        return selfFlag;
    }

    public void setSelfFlag(boolean selfFlag) {
        this.selfFlag = selfFlag;
    }
}
