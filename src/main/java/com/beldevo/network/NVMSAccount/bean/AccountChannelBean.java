package com.beldevo.network.NVMSAccount.bean;

import java.util.List;

/** A device's channels as the account's cloud lists them. */
public class AccountChannelBean {
    public String sn;
    public List<ChlsBean> chls;

    public static class ChlsBean {
        public int chlIndex;
        public String chlName;
    }
}
