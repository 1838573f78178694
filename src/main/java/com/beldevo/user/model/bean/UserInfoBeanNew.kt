package com.beldevo.user.model.bean

import unnamed.JsonUtils
import unnamed.PreferenceManager

/** The logged-in user, stored as JSON under the setting "userInfo". */
class UserInfoBeanNew {
    var userId: String = ""
    var email: String = ""
    /** "code+number", as the account was registered. */
    var mobile: String = ""

    companion object {
        fun getUserInfo(): UserInfoBeanNew? =
            JsonUtils.fromJson(PreferenceManager.getString("userInfo", ""), UserInfoBeanNew::class.java)

        /** Signed in to a cloud account (not using the app without one). */
        fun getIsAccountUser(): Boolean = PreferenceManager.getBoolean("isLogin", false)
    }
}
