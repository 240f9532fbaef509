package com.vallaria.chat.strategy;

/**
 * Answer of /strategy/api/qQa: code 0 and the address of the answer script.
 */
public class StrategyQADataBean {

    private int code = -1;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String stJson;

        public String getStJson() {
            return stJson;
        }
    }
}
