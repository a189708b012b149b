/*
 * Read-only record of one uploaded image. It has no setters or constructor, so its values only
 * come from outside this class.
 */
package com.neusoft.snap.vo;

/**
 * 上传后的图片（图片上传接口返回），再经 persave 换取动态里用的图片 id
 */
public class ImageVO {
    /**
     * This id belongs to the upload result and is exchanged later for the id used in posts.
     */
    private String imageId;
    private String imgName;
    private String imgType;

    public String getImageId() {
        return imageId;
    }

    public String getImgName() {
        return imgName;
    }

    public String getImgType() {
        return imgType;
    }
}
