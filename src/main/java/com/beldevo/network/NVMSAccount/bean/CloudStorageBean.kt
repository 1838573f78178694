package com.beldevo.network.NVMSAccount.bean

/** A channel's cloud storage (ChannelBean.cloudStorage); nothing reads its parts yet. */
class CloudStorageBean
