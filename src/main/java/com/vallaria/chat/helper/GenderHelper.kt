package com.vallaria.chat.helper

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.Toast
import android.widget.TextView
import com.vallaria.chat.R
import com.vallaria.chat.app.MyApplication
import com.vallaria.chat.app.UserData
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
     * Colours the screen's title bar for the user's sex: the accent colour for a woman (sex 0),
     * else the primary colour.
     */
    @JvmStatic
    fun setup(activity: Activity) {
        val bar = activity.findViewById<View>(R.id.tv_title)?.parent as? View ?: return
        bar.setBackgroundColor(ContextCompat.getColor(activity,
            if (UserData.getInstance().sex == 0) R.color.colorAccent else R.color.colorPrimary))
    }

    @JvmStatic
    fun showToast(context: Context, text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
