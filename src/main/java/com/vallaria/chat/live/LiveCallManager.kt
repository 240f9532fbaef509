/*
 * Connects the app's logged-in user to the live-call host library. init copies the id, name, age
 * and avatar from UserData into a new UserInfoData and hands it to HostCommUtils. startCall runs
 * init first when the host has no user yet, then passes the channel and partner JSON on.
 * updateUserInfo edits the host's user object in place and does nothing before init has run.
 */
package com.vallaria.chat.live

import android.content.Context
import com.boblive.host.utils.HostCommUtils
import com.boblive.host.utils.UserInfoData
import com.vallaria.chat.app.UserData
import org.json.JSONObject

/**
 * The app's side of the live-call host: signs the user in to it, hands it plugin calls and keeps
 * its copy of the user's profile current.
 */
class LiveCallManager private constructor() {

    companion object {
        private val instance = LiveCallManager()

        @JvmStatic
        fun getInstance(): LiveCallManager = instance
    }

    /**
     * Signs the logged-in user in to the host.
     */
    fun init(context: Context) {
        val user = UserData.getInstance()
        HostCommUtils.getInstance().setmUserMode(UserInfoData().apply {
            // The host takes the user id as text.
            userId = user.userId.toString()
            nickName = user.name
            age = user.age
            avatar.npicUrl = user.headUrl
        })
    }

    /**
     * Hands the host a call in channelId with the partner described by ext (user_id, nickname,
     * rc_id, head_url).
     */
    fun startCall(context: Context, channelId: String?, ext: JSONObject) {
        if (HostCommUtils.getInstance().getmUserMode() == null) {
            init(context)
        }
        HostCommUtils.getInstance().startCall(channelId, ext)
    }

    /**
     * Copies what the user changed (last) over the host's profile.
     */
    fun updateUserInfo(before: UserInfoData?, last: UserInfoData?) {
        val hostUser = HostCommUtils.getInstance().getmUserMode() ?: return
        if (last == null) {
            return
        }
        // Each field is copied only when it differs from before; with before null, every field of
        // last that isn't null is copied.
        if (last.nickName != before?.nickName) hostUser.nickName = last.nickName
        if (last.age != before?.age) hostUser.age = last.age
        if (last.avatar.npicUrl != before?.avatar?.npicUrl) hostUser.avatar.npicUrl = last.avatar.npicUrl
    }
}
