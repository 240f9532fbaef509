/*
 * Parcelable description of a one-to-one RTM call: direction, call type, status, channel and
 * caller ids and a free extra string, as handed to SingleVoiceActivityStream by CallEventListener.
 * MediaType and CallDirection map names to int codes, and direction holds CallDirection values.
 */
package com.vallaria.chat.sdk.voice;

import android.os.Parcel;
import android.os.Parcelable;

public class SingleVoiceInfo implements Parcelable {
    /**
     * Agora 专有音视频 媒体类型
     */
    public enum MediaType {
        VOICE(1), VIDEO(2);
        private int value;

        MediaType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * 通话方向
     */
    public enum CallDirection {
        CALL_IN(1001), CALL_OUT(1002);
        private final int value;

        CallDirection(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Holds 1001 or 1002 from CallDirection; CallEventListener sets 1001 for incoming calls.
     */
    private int direction;
    private int callType;
    private int status;
    private String channelId;
    private String callerId;
    private String extra; // 扩展字段
    private long id; // the other side's user id, set by the call screen; not parcelled

    public SingleVoiceInfo() {}

    public int getCallType() {
        return callType;
    }

    public int getDirection() {
        return direction;
    }

    public String getCallerId() {
        return callerId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * The callee's account of an outgoing call, which the callers store in extra.
     */
    public String getCalledAccount() {
        return extra;
    }

    /**
     * Second accessor for channelId; returns the same value as getChannelId.
     */
    public String getChannelID() {
        return channelId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setCallerId(String callerId) {
        this.callerId = callerId;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly: direction,
        // callType, channelId, callerId, extra, status. id is left out, so it reads back as 0.
        dest.writeInt(direction);
        dest.writeInt(callType);
        dest.writeString(channelId);
        dest.writeString(callerId);
        dest.writeString(extra);
        dest.writeInt(status);
    }

    protected SingleVoiceInfo(Parcel source) {
        direction = source.readInt();
        callType = source.readInt();
        channelId = source.readString();
        callerId = source.readString();
        extra = source.readString();
        status = source.readInt();
    }
    
    public static final Creator<SingleVoiceInfo> CREATOR = new SingleVoiceInfoCreator();
}
