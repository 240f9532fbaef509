package com.vallaria.chat.strategy;

import org.litepal.crud.LitePalSupport;

import java.util.List;

/**
 * One scripted message, read from the strategy script (a JSON array of these) and kept with
 * LitePal until StrategyService delivers it. qType: 1 text, 2 voice (qTxt is its URL), 3 image
 * (qTxt is its URL), 4 command (qTxt is its JSON data). waitSecond is relative to the activation
 * in the script and absolute (epoch seconds) once stored. stStatus: 0 waiting, 3 being delivered,
 * 1 delivered. aList holds the quick-reply options of a question; dBAList is the stored copy.
 */
public class StrategyMessage extends LitePalSupport {

    private long userId;
    private int qType;
    private String qTxt;
    private long waitSecond;
    private int stStatus;
    private String md5;
    private List<StrategyQABean.ReplaycontentBean> aList;
    private List<StrategyQABean.ReplaycontentBean> dBAList;

    public long getUserId() {
        return userId;
    }

    public int getQType() {
        return qType;
    }

    public String getQTxt() {
        return qTxt;
    }

    public long getWaitSecond() {
        return waitSecond;
    }

    public void setWaitSecond(long waitSecond) {
        this.waitSecond = waitSecond;
    }

    public int getStStatus() {
        return stStatus;
    }

    public void setStStatus(int stStatus) {
        this.stStatus = stStatus;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public List<StrategyQABean.ReplaycontentBean> getAList() {
        return aList;
    }

    public List<StrategyQABean.ReplaycontentBean> getDBAList() {
        return dBAList;
    }

    public void setDBAList(List<StrategyQABean.ReplaycontentBean> dBAList) {
        this.dBAList = dBAList;
    }

    @Override
    public String toString() {
        return "StrategyMessage{userId=" + userId + ", qType=" + qType + ", qTxt='" + qTxt + "', waitSecond="
                + waitSecond + ", options=" + (aList == null ? 0 : aList.size()) + "}";
    }
}
