/*
 * Abstract base for selectable targets, holding a type, an id, a name and an avatar address. It is
 * both Parcelable and Serializable. The parcel constructor reads the four strings in the same
 * order that writeToParcel writes them. A subclass must supply its own CREATOR and must read and
 * write its extra fields after these four, or the fields will be read back shifted.
 */
package com.neusoft.snap.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 可选择的对象（联系人、群组）的基类
 */
public abstract class SelectBaseVO implements Parcelable, Serializable {

    /**
     * A fixed version id keeps Java-serialized copies readable.
     */
    private static final long serialVersionUID = 1L;

    private String targetType;
    private String targetId;
    private String targetName;
    private String avatarUrl;

    public SelectBaseVO() {
    }

    /**
     * The read order must match writeToParcel exactly: type, id, name, then avatar.
     */
    protected SelectBaseVO(Parcel in) {
        targetType = in.readString();
        targetId = in.readString();
        targetName = in.readString();
        avatarUrl = in.readString();
    }

    /**
     * Subclasses that override this method must call super first so their fields follow the base
     * fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(targetType);
        dest.writeString(targetId);
        dest.writeString(targetName);
        dest.writeString(avatarUrl);
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
