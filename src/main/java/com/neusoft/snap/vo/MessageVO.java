/*
 * Represents one chat message row and moves it between Android components as a Parcelable. It can
 * be built in three ways: the all-field constructor; the constructor taking a
 * ReceivedMessageBodyBean, which derives the conversation id, category and display text and stores
 * the whole bean as JSON in body; and createSendMessage, which reuses that constructor and then
 * marks the row as sent. writeToParcel and the Parcel constructor must handle the same fields in
 * the same order. The id field appears in neither, so it is lost after a parcel round trip.
 */
package com.neusoft.snap.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.utils.ChatMessageUtils;
import com.neusoft.snap.utils.JsonUtils;

/**
 * 消息实体
 */
public class MessageVO implements Parcelable {

    /**
     * Required by Parcelable; each object is rebuilt through the protected Parcel constructor,
     * which reads the fields back in writeToParcel order.
     */
    public static final Creator<MessageVO> CREATOR = new Creator<MessageVO>() {
        @Override
        public MessageVO createFromParcel(Parcel source) {
            return new MessageVO(source);
        }

        @Override
        public MessageVO[] newArray(int size) {
            return new MessageVO[size];
        }
    };

    /**
     * The bean constructor never sets oid, so it stays 0 until setOid is called.
     */
    private long oid;
    /**
     * 消息ID
     */
    private String mid;
    /**
     * 会话ID
     */
    private String bothId;
    /**
     * From a bean, readState and recordState start at 0 and sendState at 1; createSendMessage then
     * changes sendState to 0.
     */
    private int readState;
    private int sendState;
    private int recordState;
    /**
     * 发送时间
     */
    private long date;
    /**
     * 接收到的消息体
     */
    private String body;
    /**
     * Stays null for rows built from a bean, because constructData returns null.
     */
    private byte[] data;
    /**
     * 超时时间
     */
    private long ttl;
    /**
     * 有效期限
     */
    private long endDate;
    private String mediaType;
    private int liveState;
    private String msgType;
    /**
     * 显示的文本信息
     */
    private String msg;
    private int msgCount;

    /**
     * Boxed, so it can be null; it is set only by the all-field constructor or setId and is never
     * parcelled.
     */
    private Long id;

    /**
     * 构造函数
     */
    public MessageVO() {

    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * 全属性构造函数
     */
    public MessageVO(Long id, long oid, String mid, String bothId, int readState, int sendState,
                     int recordState, long date, String body, byte[] data, long ttl, long endDate,
                     String mediaType, String msgType, int liveState, String msg, int msgCount) {
        // Each argument is copied into its field; note that msgType comes before liveState in the
        // parameter list.
        this.id = id;
        this.oid = oid;
        this.mid = mid;
        this.bothId = bothId;
        this.readState = readState;
        this.sendState = sendState;
        this.recordState = recordState;
        this.date = date;
        this.body = body;
        this.data = data;
        this.ttl = ttl;
        this.endDate = endDate;
        this.mediaType = mediaType;
        this.msgType = msgType;
        this.liveState = liveState;
        this.msg = msg;
        this.msgCount = msgCount;
    }

    /**
     * 由接收到的消息数据构造MessageVO
     *
     * @param bean 接收到的消息数据
     */
    public MessageVO(ReceivedMessageBodyBean bean) {

        // The bean and its getMessage() result must be non-null, or this constructor throws a
        // NullPointerException.
        this.mid = bean.getId();

        // The conversation id is built from the recipient first and the sender second.
        this.bothId = ChatMessageUtils.buildConversationId(bean.getRecipient(), bean.getSender());

        this.readState = 0;
        this.sendState = 1;
        this.recordState = 0;
        // Uses the time carried by the bean, not the local clock, so ordering follows the
        // message's own timestamp.
        this.date = bean.getTime();

        // Serialized after any changes the caller made to the bean; on the createSendMessage path,
        // this JSON already holds the overwritten type.
        this.body = JsonUtils.toJson(bean);

        this.data = constructData(bean);

        // Every bean-built row gets a fixed ttl of 20000 and an endDate of 0.
        this.ttl = 20000;
        this.endDate = 0;

        this.mediaType = ChatMessageUtils.getMessageCategory(bean);

        this.liveState = 0;

        this.msgType = bean.getType();

        // msgCount is not set here, so it stays 0.
        this.msg = bean.getMessage().getMsg();
    }

    /**
     * 构造用户发送的数据
     */
    public static MessageVO createUserSendMsg(ReceivedMessageBodyBean bean) {
        // Uses the fixed type "user"; because of createSendMessage, the caller's bean is changed
        // as well.
        return createSendMessage(bean, "user");
    }

    /**
     * 构造发送的数据
     *
     * @param messageType 消息类型
     */
    public static MessageVO createSendMessage(ReceivedMessageBodyBean bean, String messageType) {
        // The caller's bean is changed in place: its type is overwritten with messageType. The
        // row is built from the bean like a received one, but marked as sent by this user (0).
        bean.setType(messageType);
        MessageVO vo = new MessageVO(bean);
        vo.setSendState(0);
        return vo;
    }

    private byte[] constructData(ReceivedMessageBodyBean bean) {
        return null;
    }

    public long getOid() {
        return oid;
    }

    public void setOid(long oid) {
        this.oid = oid;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getBothId() {
        return bothId;
    }

    public void setBothId(String bothId) {
        this.bothId = bothId;
    }

    public int getReadState() {
        return readState;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public int getRecordState() {
        return recordState;
    }

    public void setRecordState(int recordState) {
        this.recordState = recordState;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public long getTtl() {
        return ttl;
    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public int getLiveState() {
        return liveState;
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    @Override
    public String toString() {
        // Prints only oid, readState, date, ttl and endDate; the message text and ids do not
        // appear.
        return "oid:" + oid + ",readState:" + readState + ",date:" + date + ",ttl:" + ttl + ",endDate:"
                + endDate;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must exactly match the reads in the Parcel constructor; adding a field
        // means adding it at the same position in both places.
        dest.writeLong(this.oid);
        dest.writeString(this.mid);
        dest.writeString(this.bothId);
        dest.writeInt(this.readState);
        dest.writeInt(this.sendState);
        dest.writeInt(this.recordState);
        dest.writeLong(this.date);
        dest.writeString(this.body);
        // A null array is allowed here, and createByteArray in the reader turns it back into null.
        dest.writeByteArray(this.data);
        dest.writeLong(this.ttl);
        dest.writeLong(this.endDate);
        dest.writeString(this.mediaType);
        dest.writeString(this.msgType);
        dest.writeInt(this.liveState);
        dest.writeString(this.msg);
        dest.writeInt(this.msgCount);

    }

    /**
     * Used only through CREATOR; it reads the values in the same order writeToParcel wrote them,
     * and leaves id null.
     */
    protected MessageVO(Parcel in) {
        this.oid = in.readLong();
        this.mid = in.readString();
        this.bothId = in.readString();
        this.readState = in.readInt();
        this.sendState = in.readInt();
        this.recordState = in.readInt();
        this.date = in.readLong();
        this.body = in.readString();
        this.data = in.createByteArray();
        this.ttl = in.readLong();
        this.endDate = in.readLong();
        this.mediaType = in.readString();
        this.msgType = in.readString();
        this.liveState = in.readInt();
        this.msg = in.readString();
        this.msgCount = in.readInt();
    }

}
