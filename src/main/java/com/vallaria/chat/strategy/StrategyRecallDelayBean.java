/*
 * Carries one string and two ints through getters and setters with no checks; unset ints read as 0
 * and the string as null.
 */
package com.vallaria.chat.strategy;

public class StrategyRecallDelayBean {

    private String extratype;
    private int input_time;
    private int recall_delay;

    public String getExtratype() {
        return extratype;
    }

    public void setExtratype(String extratype) {
        this.extratype = extratype;
    }

    public int getInput_time() {
        return input_time;
    }

    public void setInput_time(int input_time) {
        this.input_time = input_time;
    }

    public int getRecall_delay() {
        return recall_delay;
    }

    public void setRecall_delay(int recall_delay) {
        this.recall_delay = recall_delay;
    }
}
