/*
 * Wraps a list of Image9PicListVo entries; the field imageNew is reached through getImage and
 * setImage, whose names differ from the field.
 */
package com.neusoft.snap.vo;

import java.io.Serializable;
import java.util.List;

public class ImageListVo implements Serializable {

    /**
     * The field is public, so it can also be read or replaced directly without going through the
     * setter.
     */
    public List<Image9PicListVo> imageNew;

    public List<Image9PicListVo> getImage() {
        return imageNew;
    }

    public void setImage(List<Image9PicListVo> imageNew) {
        this.imageNew = imageNew;
    }

    @Override
    public String toString() {
        return "ImageListVo{" +
                "imageNew=" + imageNew +
                '}';
    }
}
