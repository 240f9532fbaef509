package com.vallaria.chat.helper

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.widget.TextView
import com.vallaria.chat.R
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

    /**
     * Styles the age label by sex: blue for men (1), pink for women (0). The user detail, the people
     * list and the status screens call it (setGender and setSexStyle point here).
     */
    @JvmStatic
    fun showGender(context: Context, tv: TextView, sex: Int) {
        tv.setBackgroundResource(if (sex == 1) R.drawable.gender_male else R.drawable.gender_female)
        tv.setTextColor(context.resources.getColor(R.color.white))
    }
}
