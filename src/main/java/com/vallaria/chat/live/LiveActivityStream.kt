/*
 * Screen whose content BaseActivity takes from the fragment_live layout; start() opens it with an
 * explicit Intent from the given Context.
 */
package com.vallaria.chat.live

import android.content.Context
import android.content.Intent
import com.vallaria.chat.R
import com.vallaria.chat.base.BaseActivity

class LiveActivityStream : BaseActivity() {

    companion object{
        fun start(context: Context) {
            context.startActivity(Intent(context, LiveActivityStream::class.java))
        }
    }

    override val layoutId: Int
        get() = R.layout.fragment_live

}
