/*
 * Answer of getLocalUserList: one page of nearby people. Gson sets the private fields directly and
 * reads has_next into hasNext through SerializedName. Readers see the fields only through getters,
 * and nothing can change them afterwards.
 */
package com.vallaria.chat.model.bean;

import com.google.gson.annotations.SerializedName;
import com.vallaria.chat.network.BaseBean;

import java.util.List;

/**
 * A page of nearby people. Java getters, as the lists call them.
 */
public class LocalPersonBean extends BaseBean {

    /**
     * Null rather than empty when the answer has no persons key.
     */
    private List<PersonsBean> persons;
    @SerializedName("has_next")
    private boolean hasNext;

    public List<PersonsBean> getPersons() {
        return persons;
    }

    /**
     * Keeps the JSON-style name isHas_next while reading hasNext.
     */
    public boolean isHas_next() {
        return hasNext;
    }

    public static class PersonsBean {
        private long user_id;
        private String name;
        private int age;
        private int sex;
        private double distance;
        private String head_url;

        public long getUser_id() {
            return user_id;
        }

        public String getName() {
            return name;
        }

        public int getAge() {
            return age;
        }

        public int getSex() {
            return sex;
        }

        public double getDistance() {
            return distance;
        }

        public String getHead_url() {
            return head_url;
        }
    }
}
