package com.boblive.host.utils;

import org.json.JSONObject;

/**
 * Stand-in for the live-call host's shared state (outside SDK), written for this app. The host
 * program is not here: this keeps the signed-in user, the last caller, whether calls are disabled
 * while one is on, and the plugin call that was started.
 */
public class HostCommUtils {
    private static final HostCommUtils instance = new HostCommUtils();

    private UserInfoData mUserMode;
    private String lastCallingUserId;
    private boolean disabled;
    private String callChannelId;
    private JSONObject callUser;

    public static HostCommUtils getInstance() {
        return instance;
    }

    public UserInfoData getmUserMode() {
        return mUserMode;
    }

    public void setmUserMode(UserInfoData userMode) {
        mUserMode = userMode;
    }

    public String getLastCallingUserId() {
        return lastCallingUserId;
    }

    public void setLastCallingUserId(String lastCallingUserId) {
        this.lastCallingUserId = lastCallingUserId;
    }

    /** Calls are disabled while the host runs one. */
    public void setDisable() {
        disabled = true;
    }

    public boolean isDisable() {
        return disabled;
    }

    /** The host takes over a call in the channel with the user in the JSON; it ends with endCall. */
    public void startCall(String channelId, JSONObject user) {
        callChannelId = channelId;
        callUser = user;
    }

    public void endCall() {
        callChannelId = null;
        callUser = null;
        disabled = false;
    }

    public String getCallChannelId() {
        return callChannelId;
    }

    public JSONObject getCallUser() {
        return callUser;
    }
}
