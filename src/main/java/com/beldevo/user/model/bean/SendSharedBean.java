package com.beldevo.user.model.bean;

import java.util.List;

/** The shares this account has given, as the cloud lists them. */
public class SendSharedBean {
    public List<MySendSharedBean> records;
}
