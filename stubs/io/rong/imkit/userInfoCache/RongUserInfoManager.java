package io.rong.imkit.userInfoCache;

import io.rong.imlib.model.UserInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for RongCloud IMKit's user-info cache (outside SDK), written for this app: the users
 * that RongIM.refreshUserInfoCache stored, by id.
 */
public class RongUserInfoManager {
    private static final RongUserInfoManager instance = new RongUserInfoManager();
    private final Map<String, UserInfo> users = new ConcurrentHashMap<>();

    public static RongUserInfoManager getInstance() {
        return instance;
    }

    /**
     * A miss just gives null, where IMKit asks the app's user-info provider.
     */
    public UserInfo getUserInfo(String userId) {
        return userId == null ? null : users.get(userId);
    }

    public void setUserInfo(UserInfo userInfo) {
        users.put(userInfo.getUserId(), userInfo);
    }
}
