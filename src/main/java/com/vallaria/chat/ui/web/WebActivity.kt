/*
 * Opens an in-app browser screen: start packs the title, address, optional markup and caller code
 * into the intent, and the BaseActivity hooks read them back as the screen is built, loading
 * either the markup or the address into the WebView.
 */
package com.vallaria.chat.ui.web

import android.content.Context
import android.content.Intent
import android.webkit.WebViewClient
import com.vallaria.chat.R
import com.vallaria.chat.base.BaseActivity
import kotlinx.android.synthetic.main.activity_web.*

/**
 * Shows a web page (terms of use, an H5 pay page) under a title bar with a back button.
 */
class WebActivity : BaseActivity() {

    companion object {
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_URL = "url"
        private const val EXTRA_HTML = "html"

        /**
         * html, when given, is shown instead of the page at url; from tells which screen opened
         * the page (3: the pay screen).
         */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, title: String, url: String?, html: String? = null, from: Int = 0) {
            context.startActivity(Intent(context, WebActivity::class.java)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_HTML, html)
                .putExtra("from", from))
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_web

    override fun initView() {
        // A plain WebViewClient keeps followed links loading inside this WebView instead of
        // handing them to an outside browser.
        web_view.webViewClient = WebViewClient()
        web_view.settings.javaScriptEnabled = true
        val html = intent.getStringExtra(EXTRA_HTML)
        // Markup wins whenever it is in the intent, even if a url was also given.
        if (html != null) {
            web_view.loadData(html, "text/html", "utf-8")
        } else {
            web_view.loadUrl(intent.getStringExtra(EXTRA_URL) ?: "")
        }
    }

    override fun setListener() {
        iv_back.setOnClickListener { finish() }
    }

    override fun setTitle() {
        tv_title.text = intent.getStringExtra(EXTRA_TITLE)
    }
}
