/*
 * Opens the same terms page as TermsOfUseClickListener in WebActivity, using the register screen
 * as context and title source.
 */
package com.vallaria.chat.ui.register

import android.view.View
import com.vallaria.chat.R
import com.vallaria.chat.ui.web.WebActivity

internal class TermsOfUseLinkListener(private val stream: RegisterActivityStream) : View.OnClickListener {

    override fun onClick(v: View?) {
        WebActivity.start(stream, stream.getString(R.string.terms_of_use), "http://api.sample.example/app/terms.html")
    }
}
