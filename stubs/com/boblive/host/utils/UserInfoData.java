package com.boblive.host.utils;

/**
 * Stand-in for the live-call host's user profile (outside SDK), written for this app: nickname,
 * age and avatar as the host shows them.
 */
public class UserInfoData {

    public static class Avatar {
        private String npicUrl;

        public String getNpicUrl() {
            return npicUrl;
        }

        public void setNpicUrl(String npicUrl) {
            this.npicUrl = npicUrl;
        }
    }

    private String userId;
    private String nickName;
    private int age;
    private Avatar avatar = new Avatar();

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public Avatar getAvatar() {
        return avatar;
    }
}
