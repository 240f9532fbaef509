/*
 * Shows a screen for binding an email address, with the back key swallowed and the back arrow
 * hidden. A click on commit reads and trims the input, rejects empty or badly formed text with a
 * toast, and hands a valid address to the presenter's submitEmail. The reply returns through
 * EmailObserver to sendEmailDataSuccess, which closes the screen on ret 0 and otherwise shows the
 * server message.
 */
package com.vallaria.chat.ui.email

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.vallaria.chat.R
import com.vallaria.chat.app.UserData
import com.vallaria.chat.base.BaseMvpActivity
import com.vallaria.chat.network.BaseBean

import java.util.regex.Pattern

class EmailActivity : BaseMvpActivity<EmailContract.Presenter>(), EmailContract.View {
    override val layoutId: Int
        get() = R.layout.activity_email

    // The back key is swallowed so the screen cannot be left without binding an email
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Both the press and the release of back return true, so the default back handling never
        // runs; every other key goes on to the normal dispatch.
        if (event != null && event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun initView() {
        super.initView()
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack.visibility = View.GONE
        val textView = findViewById<TextView>(R.id.tv_title)
        textView.setText(getString(R.string.bing_your_email))
        val btnCommit = findViewById<TextView>(R.id.tvEmailCommit)
        btnCommit.setOnClickListener(EmailSubmitListener(this))
    }

    override fun createPresenter(): EmailContract.Presenter {
        return EmailPresenter()
    }

    /**
     * A ret of 0 sets the UserData email value to 1 and closes the screen; any other ret keeps the
     * user here and shows the server's msg.
     */
    override fun sendEmailDataSuccess(bean: BaseBean) {
        if (bean.ret == 0) {
            UserData.getInstance().setEmail(1)
            finish()
        } else {
            Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
        }
    }

    internal class EmailSubmitListener(private val activity: EmailActivity) : View.OnClickListener {

        override fun onClick(v: View) {
            val etEmailAddress = activity.findViewById<EditText>(R.id.etEmailAddress)
            val email = etEmailAddress.getText().toString().trim()
            if (TextUtils.isEmpty(email)) {
                Toast.makeText(activity, "email can not be empty ", Toast.LENGTH_SHORT).show()
                return
            }
            val check = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$"
            val isValid = Pattern.matches(check, email)
            if (isValid) {
                // With no presenter the click ends quietly, sending no request and showing no
                // toast.
                val presenter = activity.presenter ?: return
                presenter.submitEmail(email)
            } else {
                Toast.makeText(activity, "Incorrect mailbox format ", Toast.LENGTH_SHORT).show()
            }
        }
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, EmailActivity::class.java)
            context.startActivity(intent)
        }
    }

}
