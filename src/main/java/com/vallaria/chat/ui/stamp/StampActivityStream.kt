/*
 * Shows the user's stamp count from UserData and offers back and recharge buttons. The count is
 * written once in initData and again on each refreshMoney call, which StampCountSubscriber makes
 * for every RefreshEvent. Both read the same UserData value, so a refresh only shows a change
 * already stored there.
 */
package com.vallaria.chat.ui.stamp

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.vallaria.chat.R
import com.vallaria.chat.analytics.Analytics
import com.vallaria.chat.app.UserData
import com.vallaria.chat.base.BaseMvpActivity

/**
 * 印花界面
 */
class StampActivityStream : BaseMvpActivity<StampContractStream.Presenter>(), StampContractStream.View {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, StampActivityStream::class.java)
            context.startActivity(intent)
        }
    }

    override fun createPresenter(): StampContractStream.Presenter = StampPresenter()

    override val layoutId: Int
        get() = R.layout.activity_stamp

    override fun setTitle() {
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.me_stamp)
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(StampBackListener(this))
        findViewById<TextView>(R.id.tv_recharge_stamp).setOnClickListener(StampRechargeListener(this))
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        findViewById<TextView>(R.id.tv_stamp_count).text = UserData.getInstance().stamp.toString()
        // Records one stamp page view every time initData runs.
        Analytics.instance().trackStampPage()
    }

    override fun refreshMoney() {
        findViewById<TextView>(R.id.tv_stamp_count).text = UserData.getInstance().stamp.toString()
    }
}
