/*
 * Copies a LoginBean into the shared UserData singleton and passes the call price on to AgoraUtil.
 * Every field is overwritten on each call, except city and the VIP end time, which change only
 * when the response carries a value.
 */
package com.vallaria.chat.app

import com.vallaria.chat.helper.DateFormatUtil
import com.vallaria.chat.model.bean.LoginBean
import com.vallaria.chat.sdk.voice.AgoraUtil
import java.util.Date

/**
 * Keeps a finished login or registration: the account, its tokens and the profile go into
 * UserData, which every later request and screen reads, and the call price into AgoraUtil.
 */
object LoginSession {

    @JvmStatic
    fun saveLogin(data: LoginBean) {
        val user = UserData.getInstance()
        user.userId = data.user_id
        user.token = data.token
        user.rctoken = data.rctoken
        user.rcUseId = data.rc_user_id
        user.name = data.name
        user.sex = data.sex
        user.age = data.age
        user.headUrl = data.head_url
        // A response without a city keeps the city already stored instead of blanking it.
        if (!data.city.isNullOrEmpty()) {
            user.city = data.city
        }
        user.fcoin = data.fcoin
        user.stamp = data.stamp
        user.vipLevel = data.vip_level
        user.serviceNumber = data.serviceNumber
        // A positive vip_endtime is read as epoch milliseconds and stored as text in parseFormat's
        // pattern. A value of zero or less leaves the stored end time unchanged.
        if (data.vip_endtime > 0) user.vipEndTime = DateFormatUtil.parseFormat().format(Date(data.vip_endtime))
        // The call price that the call prompts and the call screen read.
        AgoraUtil.setAudioTalkPayFcoin(data.audio_talk_pay_fcoin)
        AgoraUtil.setAudioTalkPayTimeUnit(data.audio_talk_pay_timeunit)
    }
}
