/*
 * Mutable holder for a network-drive entry whose attributes are all Strings, several of them
 * settable but with no getter. Only fileType, compared with "dir", decides directory status for
 * ordering; the separate type field plays no part.
 */
package com.neusoft.snap.vo;

import java.io.Serializable;

/**
 * 网盘文件或文件夹；自然顺序：文件夹在前，再按名称
 */
public class FileVO implements Serializable, Comparable<FileVO> {

    /**
     * Fixed stream version id for Java serialization.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String uid;
    private String name;
    private String type;
    private String description;
    /**
     * Size is text, so parse it before comparing or summing; as strings, "9" sorts after "10".
     */
    private String sizeInBytes;
    private String uploadTime;
    private String preview;
    private String fileType;
    private String fileAmount;
    private String orderNumber;
    private String owner;
    private String creator;
    private String parent;
    private String creatorName;
    private String compressed;
    private String path;
    private String publisherName;
    private String isImage;

    public boolean isDir() {
        // Exact, case-sensitive match, so a null fileType or "DIR" counts as a file.
        return "dir".equals(fileType);
    }

    @Override
    public int compareTo(FileVO o) {
        // When exactly one side is a directory it sorts first, so folder "b" comes before file
        // "a".
        if (isDir() != o.isDir()) {
            return isDir() ? -1 : 1;
        }
        // String.valueOf turns a null name into the text "null", which avoids a
        // NullPointerException; the comparison is case-sensitive by char code, so "Zeta" sorts
        // before "alpha".
        return String.valueOf(name).compareTo(String.valueOf(o.name));
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSizeInBytes() {
        return sizeInBytes;
    }

    public void setSizeInBytes(String sizeInBytes) {
        this.sizeInBytes = sizeInBytes;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setFileAmount(String fileAmount) {
        this.fileAmount = fileAmount;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setCompressed(String compressed) {
        this.compressed = compressed;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }

    public void setIsImage(String isImage) {
        this.isImage = isImage;
    }
}
