/*
 * With no setters, these fields keep their defaults (null, 0) unless a JSON parser fills them by
 * field name. The getters only read them.
 */
package com.vallaria.chat.strategy;

/**
 * Answer of /strategy/api/qStrategy: whether scripted messages run, and where their script is.
 */
public class StrategyConfigBean {

    /**
     * This stays null when the answer has no data object, and getData() returns it without a
     * check.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int stFlag;
        private int interval;
        private int day;
        private int stStop;
        private long stTime;
        private String stJson;
        private int pullFlag;

        public int getStFlag() {
            return stFlag;
        }

        public int getInterval() {
            return interval;
        }

        public int getDay() {
            return day;
        }

        public int getStStop() {
            return stStop;
        }

        public long getStTime() {
            return stTime;
        }

        public String getStJson() {
            return stJson;
        }

        public int getPullFlag() {
            return pullFlag;
        }
    }
}
