/*
 * Shows an about screen with a title, a back button and the app's numeric version code. The screen
 * uses the feedback presenter and view contract, so a feedback success callback shows a toast and
 * closes it. The base activity supplies the layout, the title hook and the presenter.
 */
package com.vallaria.chat.ui.aboutwe

import android.content.Context
import android.content.Intent
import android.view.View
import com.vallaria.chat.R
import com.vallaria.chat.app.AppUtils
import com.vallaria.chat.base.BaseMvpActivity
import com.vallaria.chat.network.BaseBean
import com.vallaria.chat.ui.feedback.FeedbackContract
import com.vallaria.chat.ui.feedback.FeedbackPresenter
import kotlinx.android.synthetic.main.activity_aboutwe.*

/**
 * @description 关于我们
 */
class AboutWeActivityStream : BaseMvpActivity<FeedbackContract.Presenter>(), FeedbackContract.View, View.OnClickListener {

    companion object {


        fun  start(context: Context) {
            // Opens the screen with a plain intent, carrying no extras or flags.
            context.startActivity(Intent(context, AboutWeActivityStream::class.java))
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_aboutwe

    override fun setTitle() {
        tv_title.text = getString(R.string.setting_about_we)
    }

    // When the presenter reports a successful feedback submission, shows a confirmation toast and
    // closes the screen.
    override fun onFeedbackSuccess(data: BaseBean) {
        showToast(getString(R.string.feedback_tips_feedback_success))
        finish()
    }

    // Left empty because the back listener is attached in initView.
    override fun setListener() {
    }

    override fun initView() {
        super.initView()
        iv_back.setOnClickListener(this)
        // Shows the version code, not the version name.
        v_code.text = AppUtils.getVersionCode(this).toString()
    }




    override fun onClick(v: View?) {
        // Only the back button is handled, and a null view matches nothing.
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
        }
    }

    // Supplies the presenter that the base activity attaches to this view.
    override fun createPresenter() = FeedbackPresenter()
}
