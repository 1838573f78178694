package com.beldevo.network.NVMSAccount.bean

/** A channel's capability set (ChannelBean.capability); nothing reads its parts yet. */
class AbilityIPCBaseModel
