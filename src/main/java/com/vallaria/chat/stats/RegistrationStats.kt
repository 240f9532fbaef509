package com.vallaria.chat.stats

import com.vallaria.chat.analytics.Analytics

/**
 * Records a finished registration and the way it was made as tracking points.
 */
object RegistrationStats {

    enum class RegisterMethod(val value: Int) {
        REGIST_METHOD_ONE_KEY(1)
    }

    @JvmStatic
    fun onRegister() = Analytics.getInstance().record("register")

    @JvmStatic
    fun setRegisterMethod(method: Int) = Analytics.getInstance().record("register_method", method.toString())
}
