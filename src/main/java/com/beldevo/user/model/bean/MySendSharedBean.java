/*
 * Holds one share exactly as constructed: the fields are private with getters only, so a record
 * never changes. The constructor accepts any values, nulls included, without checks.
 */
package com.beldevo.user.model.bean;

/** One channel this account has shared: with whom (recipientId), which device and channel. */
public class MySendSharedBean {
    private String id;
    private String sn;
    private int chlIndex;
    private String recipientId;

    public MySendSharedBean(String id, String sn, int chlIndex, String recipientId) {
        this.id = id;
        this.sn = sn;
        this.chlIndex = chlIndex;
        this.recipientId = recipientId;
    }

    public String getId() {
        return id;
    }

    public String getSn() {
        return sn;
    }

    public int getChlIndex() {
        return chlIndex;
    }

    public String getRecipientId() {
        return recipientId;
    }
}
