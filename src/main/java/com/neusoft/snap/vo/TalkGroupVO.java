/*
 * Describes a group as a selectable target, extending SelectBaseVO and supporting Parcelable. The
 * base class's target id and name are mapped onto this class's own id and name fields, the target
 * type is derived from the type field, and the avatar URL is built from the id via UrlBuilder.
 * writeToParcel writes the base-class state first and then this class's fields, and the Parcel
 * constructor reads them back in that same order. equals and hashCode use only id.
 */
package com.neusoft.snap.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.neusoft.nmaf.im.url.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

public class TalkGroupVO extends SelectBaseVO {
    /**
     * Rebuilds each group through the protected Parcel constructor, so the base-class state is
     * read before this class's fields.
     */
    public static final Creator<TalkGroupVO> CREATOR = new Creator<TalkGroupVO>() {
        @Override
        public TalkGroupVO createFromParcel(Parcel source) {
            return new TalkGroupVO(source);
        }

        @Override
        public TalkGroupVO[] newArray(int size) {
            return new TalkGroupVO[size];
        }
    };
    /**
     * Boxed but starts at 0; it must be non-null when parcelled, because writeInt unboxes it.
     */
    Integer count = 0;
    String creatorId;
    String name;
    String id;
    String avatar;
    /**
     * 群组种类
     */
    String type;
    /**
     * 群组通知状态
     */
    String notifyStatus;

    /**
     * groupBelongFlag and extraType are not parcelled, so after a round trip they come back as
     * false and null.
     */
    private boolean groupBelongFlag;
    /**
     * Starts as an empty list because the Parcel constructor's readList appends into this existing
     * list instead of creating a new one.
     */
    List<String> searchMatchMems = new ArrayList<>();
    String extraType;

    public TalkGroupVO() {
        // Records "group" in the base class; getTargetType below ignores that value and computes
        // its own from the type field.
        setTargetType("group");
    }

    public boolean isGroupBelongFlag() {
        return groupBelongFlag;
    }

    public void setGroupBelongFlag(boolean groupBelongFlag) {
        this.groupBelongFlag = groupBelongFlag;
    }

    protected TalkGroupVO(Parcel in) {
        // Must run first, because the base class reads its own fields from the start of the parcel
        // before this class reads the rest.
        super(in);
        setTargetType("group");
        this.count = in.readInt();
        this.creatorId = in.readString();
        this.name = in.readString();
        this.id = in.readString();
        this.avatar = in.readString();
        this.type = in.readString();
        this.notifyStatus = in.readString();
        // Appends the parcelled member names to the list created by the field initializer.
        in.readList(this.searchMatchMems, String.class.getClassLoader());
    }

    /**
     * Static accessor that returns the same CREATOR instance.
     */
    public static Parcelable.Creator<TalkGroupVO> getCREATOR() {
        return CREATOR;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getSearchMatchMems() {
        return searchMatchMems;
    }

    public void setSearchMatchMems(List<String> searchMatchMems) {
        this.searchMatchMems = searchMatchMems;
    }

    public String getExtraType() {
        return extraType;
    }

    public void setExtraType(String extraType) {
        this.extraType = extraType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        TalkGroupVO that = (TalkGroupVO) o;

        // id must be non-null on the receiving object, or this throws a NullPointerException; two
        // groups with the same id are equal even if their names or counts differ.
        return id.equals(that.id);
    }

    @Override
    public int hashCode() {
        // Uses only id, matching equals; it throws a NullPointerException while id is null.
        return id.hashCode();
    }

    @Override
    public String getAvatarUrl() {
        // Built from id alone; the avatar field is not used here.
        return UrlBuilder.getAvatarDiscussionGroupUrl(id);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the base-class state first, matching the super(in) call in the Parcel
        // constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.count);
        dest.writeString(this.creatorId);
        dest.writeString(this.name);
        dest.writeString(this.id);
        dest.writeString(this.avatar);
        dest.writeString(this.type);
        dest.writeString(this.notifyStatus);
        // The field order must stay identical to the reads in the Parcel constructor.
        dest.writeList(this.searchMatchMems);

    }

    @Override
    public String getTargetId() {
        // The target id is the group id itself, so setTargetId also changes what equals and
        // hashCode use.
        return id;
    }

    @Override
    public void setTargetId(String targetId) {
        id = targetId;
    }

    @Override
    public String getTargetName() {
        return name;
    }

    @Override
    public void setTargetName(String targetName) {
        name = targetName;
    }

    @Override
    public String getTargetType() {
        // Examples: type "3" gives "teamGroup", "groupMeeting" gives "groupMeeting", and anything
        // else, including null, gives "group". TextUtils.equals handles a null type without
        // throwing.
        String type = "group";
        if (TextUtils.equals(this.type, "3")) {
            type = "teamGroup";
        } else if (TextUtils.equals(this.type, "groupMeeting")) {
            type = "groupMeeting";
        }
        return type;
    }

    public String getNotifyStatus() {
        return notifyStatus;
    }

    public void setNotifyStatus(String notifyStatus) {
        this.notifyStatus = notifyStatus;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
