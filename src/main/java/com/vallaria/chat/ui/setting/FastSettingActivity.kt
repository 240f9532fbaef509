/*
 * Settings screen that shows the app cache size, clears the cache, and opens the notice settings,
 * feedback and about pages. Cache work goes to SettingPresenterImpl, made in createPresenter, and
 * results come back through the SettingView callbacks showCacheSize and onClearCacheSuccess. The
 * back icon and every row share this activity as their one click listener, dispatched by view id.
 */
package com.vallaria.chat.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.vallaria.chat.R
import com.vallaria.chat.base.BaseMvpActivity
import com.vallaria.chat.ui.aboutwe.AboutWeActivityStream
import com.vallaria.chat.ui.feedback.FastFeedbackActivity
import com.vallaria.chat.ui.feedback.NoticeSettingActivity
import com.vallaria.chat.ui.setting.SettingContract.SettingPresenter
import com.vallaria.chat.ui.setting.SettingContract.SettingView
import kotlinx.android.synthetic.main.activity_setting.*

class FastSettingActivity : BaseMvpActivity<SettingPresenter>(), View.OnClickListener, SettingView {

    override fun initTitle() {
        tv_title.text = getString(R.string.setting_title)
        tv_version.text = "3.3.9"
    }

    override val layoutId: Int
        get() = R.layout.activity_setting

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // The size is computed once as the screen loads; if presenter is null the call is skipped
        // and the label keeps its layout text.
        presenter?.calculateCacheSize(cacheDir)
    }

    // Called on the main thread by CacheSizeSubscriber, and with "0KB" by ClearCacheSubscriber
    // after a clear.
    override fun showCacheSize(cacheSize: String) {
        tv_cache_size.text = cacheSize
    }

    override fun initView() {
        super.initView()
        iv_back.setOnClickListener(this)
        layout_notice.setOnClickListener(this)
        layout_clear_cache.setOnClickListener(this)
        layout_feedback.setOnClickListener(this)
        layout_version.setOnClickListener(this)
    }

    override fun onCacheCleared() {

    }

    override fun onClearCacheSuccess() {
        showToast(getString(R.string.setting_clear_success))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()
            R.id.layout_notice -> NoticeSettingActivity.start(this)
            // Clearing runs on an io thread; success comes back through onClearCacheSuccess, with
            // the size label reset to 0KB.
            R.id.layout_clear_cache -> presenter?.clearCache(cacheDir)
            R.id.layout_feedback -> FastFeedbackActivity.start(this)
            R.id.layout_version -> AboutWeActivityStream.start(this)
        }
    }


    override fun createPresenter(): SettingPresenter {
        return SettingPresenterImpl()
    }

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, FastSettingActivity::class.java))
        }
    }
}
