/*
 * Shows a feedback form whose submit button sends the trimmed text through FastFeedbackPresenter
 * and whose back arrow closes the screen. Empty input shows the feedback hint as a toast and sends
 * no request. When the server call succeeds, FastFeedbackObserver calls onFeedbackSuccess, which
 * shows the success string as a toast and finishes the activity.
 */
package com.vallaria.chat.ui.feedback

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.vallaria.chat.R
import com.vallaria.chat.base.BaseMvpActivity
import com.vallaria.chat.network.BaseBean

class FastFeedbackActivity : BaseMvpActivity<FastFeedbackContract.Presenter>(), FastFeedbackContract.View, View.OnClickListener {
    /**
     * The submit button gets its own listener class, while the activity's own onClick handles just
     * the back arrow.
     */
    override fun setListener() {
        findViewById<TextView>(R.id.feedback_ok).setOnClickListener(FastFeedbackSubmitListener(this))
    }

    override fun setTitle() {
        findViewById<TextView>(R.id.tv_title).setText(getString(R.string.feedback_title))
    }


    override fun initView() {
        super.initView()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
        }
    }

    override fun createPresenter(): FastFeedbackContract.Presenter {
        return FastFeedbackPresenter()
    }

    override fun onFeedbackSuccess(data: BaseBean) {
        showToast(getString(R.string.feedback_tips_feedback_success))
        finish()
    }

    override val layoutId: Int
        get() = R.layout.activity_feedback

    internal class FastFeedbackSubmitListener(private val activity: FastFeedbackActivity) : View.OnClickListener {

        override fun onClick(v: View) {
            val etFeedback = activity.findViewById<EditText>(R.id.et_feedback)
            val content = etFeedback.getText().toString().trim()
            // Input of only spaces trims to an empty string, so it also takes the hint branch.
            if (!TextUtils.isEmpty(content)) {
                // Without a presenter the click does nothing and no toast appears.
                val presenter = activity.presenter ?: return
                presenter.submitFeedback(content)
            } else {
                activity.showToast(activity.getString(R.string.feedback_hint))
            }
        }
    }

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, FastFeedbackActivity::class.java))
        }
    }
}
