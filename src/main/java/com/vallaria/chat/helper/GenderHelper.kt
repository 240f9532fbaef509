package com.vallaria.chat.helper

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import com.vallaria.chat.app.MyApplication
import com.vallaria.chat.live.LiveActivityStream

object GenderHelper {

    /**
     * Busy for an incoming call: the live screen is on top, or the device is already in a call.
     */
    @JvmStatic
    fun isBusy(activity: Activity?): Boolean {
        if (activity is LiveActivityStream) {
            return true
        }
        val audio = MyApplication.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        return audio.mode == AudioManager.MODE_IN_CALL || audio.mode == AudioManager.MODE_IN_COMMUNICATION
    }
}
