package com.beldevo.login.model.bean

/** The cloud's answer to whether an account (e-mail or phone) is registered. */
class AccountRegisterResp {
    var isExist: Boolean = false
}
