/*
 * Carries a payload of two ints and strings named extratype, headimg, nickname and user_id as
 * plain values. It has getters and setters only; unset strings are null and unset ints 0.
 */
package com.vallaria.chat.strategy;

public class StrategyVideoCmdBean {

    private int call_time;
    private int call_type;
    private String extratype;
    private String headimg;
    private String nickname;
    private String user_id;

    public int getCall_time() {
        return call_time;
    }

    public void setCall_time(int call_time) {
        this.call_time = call_time;
    }

    public int getCall_type() {
        return call_type;
    }

    public void setCall_type(int call_type) {
        this.call_type = call_type;
    }

    public String getExtratype() {
        return extratype;
    }

    public void setExtratype(String extratype) {
        this.extratype = extratype;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
