package com.beldevo.push.bean;

import com.google.gson.annotations.SerializedName;

/** A system message pushed through the NAT server (url /message/publish): its data part. */
public class SystemMessageInfo {
    @SerializedName("data")
    public DataBean dataBean;

    public static class DataBean {
        public Long id;
        /** Milliseconds, as text. */
        public String time;
        public String title;
        public String content;
    }
}
