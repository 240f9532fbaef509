/*
 * Shows the notice settings layout under the notice title, with the back arrow wired to close the
 * screen. The activity creates a NoticeSettingPresenter through createPresenter and acts as its
 * view, and start opens it from any Context.
 */
package com.vallaria.chat.ui.feedback

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.vallaria.chat.R
import com.vallaria.chat.base.BaseMvpActivity
import com.vallaria.chat.network.BaseBean

class NoticeSettingActivity : BaseMvpActivity<NoticeSettingContract.Presenter>(), NoticeSettingContract.View, View.OnClickListener {
    override fun setListener() {
    }

    fun shakeSetting() {
    }

    override fun setTitle() {
        findViewById<TextView>(R.id.tv_title).setText(getString(R.string.setting_notice))
    }


    override fun initView() {
        super.initView()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)

    }

    /**
     * The activity is registered as click listener on the back arrow alone, so any other id falls
     * through the when with no effect.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
        }
    }

    override fun createPresenter(): NoticeSettingContract.Presenter {
        return NoticeSettingPresenter()
    }

    override fun onFeedbackSuccess(data: BaseBean) {
    }

    override val layoutId: Int
        get() = R.layout.activity_setting_notice

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, NoticeSettingActivity::class.java))
        }
    }
}
