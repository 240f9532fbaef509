/*
 * Click listener that opens the terms of use page in WebActivity, titled with the terms_of_use
 * string resource.
 */
package com.vallaria.chat.ui.register

import android.view.View
import com.vallaria.chat.R
import com.vallaria.chat.ui.web.WebActivity

internal class TermsOfUseClickListener(private val stream: RegisterActivityStream) : View.OnClickListener {

    override fun onClick(view: View?) {
        WebActivity.start(stream, stream.getString(R.string.terms_of_use), "http://api.sample.example/app/terms.html")
    }
}
