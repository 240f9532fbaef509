package com.vallaria.chat.model.bean;

import com.google.gson.annotations.SerializedName;
import com.vallaria.chat.network.BaseBean;

import java.util.List;

/**
 * A page of the status feed. Java getters, as the feed calls them.
 */
public class StatusBean extends BaseBean {

    private List<DynamicBean> dynamic;
    @SerializedName("has_next")
    private boolean hasNext;

    public List<DynamicBean> getDynamic() {
        return dynamic;
    }

    public boolean isHas_next() {
        return hasNext;
    }

    public static class DynamicBean {
        private long dynamic_id;
        private String content;
        private int zan_no;
        private boolean is_zan;
        private String img;
        private String img2;
        private User user;

        public long getDynamic_id() {
            return dynamic_id;
        }

        public String getContent() {
            return content;
        }

        public int getZan_no() {
            return zan_no;
        }

        public boolean isIs_zan() {
            return is_zan;
        }

        public String getImg() {
            return img;
        }

        public String getImg2() {
            return img2;
        }

        public User getUser() {
            return user;
        }
    }

    public static class User {
        private long user_id;
        private String name;
        private int age;
        private int sex;
        private int temperament;
        private int hello_step;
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

        public int getTemperament() {
            return temperament;
        }

        public int getHello_step() {
            return hello_step;
        }

        public String getHead_url() {
            return head_url;
        }
    }
}
