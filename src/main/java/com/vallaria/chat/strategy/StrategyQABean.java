/*
 * Holds one parsed strategy payload: a few scalar fields plus a list of nested reply entries, each
 * carrying content, an id and a title. Every member is a plain getter or setter with no
 * validation, so unset strings stay null and unset ints stay 0.
 */
package com.vallaria.chat.strategy;

import java.util.List;

public class StrategyQABean {

    private int fromtype_isrbt;
    private String hello_content;
    private String replayextra;
    private int strategy_type;
    private String extratype;
    /**
     * Null until set; no empty list is created by default.
     */
    private List<ReplaycontentBean> replaycontent;

    public String getExtratype() {
        return extratype;
    }

    public void setExtratype(String extratype) {
        this.extratype = extratype;
    }

    public int getFromtype_isrbt() {
        return fromtype_isrbt;
    }

    public void setFromtype_isrbt(int fromtype_isrbt) {
        this.fromtype_isrbt = fromtype_isrbt;
    }

    public String getHello_content() {
        return hello_content;
    }

    public void setHello_content(String hello_content) {
        this.hello_content = hello_content;
    }

    public String getReplayextra() {
        return replayextra;
    }

    public void setReplayextra(String replayextra) {
        this.replayextra = replayextra;
    }

    public int getStrategy_type() {
        return strategy_type;
    }

    public void setStrategy_type(int strategy_type) {
        this.strategy_type = strategy_type;
    }

    public List<ReplaycontentBean> getReplaycontent() {
        return replaycontent;
    }

    public void setReplaycontent(List<ReplaycontentBean> replaycontent) {
        this.replaycontent = replaycontent;
    }

    /**
     * Static nested type, so entries hold no reference to an outer bean and can be built on their
     * own.
     */
    public static class ReplaycontentBean {

        private String content;
        private int id;
        private String title;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
