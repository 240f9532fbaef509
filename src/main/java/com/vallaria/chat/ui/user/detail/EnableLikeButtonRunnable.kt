/*
 * Posted to run after a greeting toast: it cancels that toast, then looks up iv_like again and
 * enables it.
 */
package com.vallaria.chat.ui.user.detail

import android.widget.ImageView
import android.widget.Toast
import com.vallaria.chat.R

/**
 * Cancels the greeting toast and makes the like button usable again.
 */
internal class EnableLikeButtonRunnable(private val activity: UserDetailActivityStream, private val toast: Toast) : Runnable {

    override fun run() {
        toast.cancel()
        activity.findViewById<ImageView>(R.id.iv_like).isEnabled = true
    }
}
