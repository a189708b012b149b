/*
 * Holds the description of one picture as six strings: an id, a URL, a width and height for the
 * full image, and a second width and height pair for a thumbnail-sized version. The class has only
 * plain getters and setters plus a toString that prints every field. It is Serializable, so single
 * entries and lists of them can be written with Java serialization.
 */
package com.neusoft.snap.vo;

import java.io.Serializable;

public class Image9PicListVo implements Serializable {
    /**
     * The sizes are kept as text, not numbers, so callers must parse them, and nothing here checks
     * that they hold digits.
     */
    private String imageHeight;
    private String imageId;
    private String imageUrl;
    private String imageWidth;
    /**
     * The mthumbnail pair is separate from imageHeight and imageWidth; setting one pair leaves the
     * other unchanged.
     */
    private String mthumbnailHeight;
    private String mthumbnailWidth;

    public String getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(String imageHeight) {
        this.imageHeight = imageHeight;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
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

    @Override
    public String toString() {
        // Prints all six fields, each wrapped in single quotes, so a null shows as 'null'.
        return "Image9PicListVo{" +
                "imageHeight='" + imageHeight + '\'' +
                ", imageId='" + imageId + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", imageWidth='" + imageWidth + '\'' +
                ", mthumbnailHeight='" + mthumbnailHeight + '\'' +
                ", mthumbnailWidth='" + mthumbnailWidth + '\'' +
                '}';
    }
}
