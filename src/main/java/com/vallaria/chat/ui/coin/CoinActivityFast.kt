/*
 * Shows the user's coin balance from UserData, with back and recharge buttons wired to small
 * listener classes. The screen creates CoinPresenter, which redraws the balance through
 * refreshMoney whenever a RefreshEvent reaches it.
 */
package com.vallaria.chat.ui.coin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewStub
import android.widget.TextView
import com.vallaria.chat.R
import com.vallaria.chat.app.UserData
import com.vallaria.chat.base.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_coin.*

class CoinActivityFast : BaseMvpActivity<CoinContractFast.Presenter>(), CoinContractFast.View {

    override val layoutId: Int
        get() = R.layout.activity_coin

    override fun setListener() {
        iv_back.setOnClickListener(FinishClickListener(this))
        tv_recharge_coin.setOnClickListener(RechargeClickListener(this))
    }

    override fun setTitle() {
        tv_title.text = getString(R.string.silver_coin_title)

        // A ViewStub inflates only once and then removes itself from the layout, so a second call
        // here would fail. This must run once per layout.
        val vs = findViewById<ViewStub>(R.id.vs_bar_right_text)
        val textView = vs.inflate() as TextView
        textView.setTextColor(resources.getColor(R.color.yellow))
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        tv_coin_count.text = UserData.peekInstance().fcoin.toInt().toString()
    }

    override fun refreshMoney() {
        tv_coin_count.text = UserData.peekInstance().fcoin.toInt().toString()
    }

    override fun createPresenter(): CoinContractFast.Presenter {
        return CoinPresenter()
    }

    companion object {

        /**
         * No FLAG_ACTIVITY_NEW_TASK is added, so on Android the context should be an Activity.
         * Other contexts cannot start an activity this way.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, CoinActivityFast::class.java))
        }
    }
}
