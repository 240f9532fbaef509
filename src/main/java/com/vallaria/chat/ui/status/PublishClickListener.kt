/*
 * Starts the publish screen, using the fragment's context, on each click of its view.
 */
package com.vallaria.chat.ui.status

import android.view.View
import com.vallaria.chat.ui.status.publish.PublishActivityStream

class PublishClickListener(private val fragment: StatusFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        PublishActivityStream.start(fragment.mContext)
    }
}
