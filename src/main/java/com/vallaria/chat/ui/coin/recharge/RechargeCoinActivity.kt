/*
 * Lists coin recharge packages and shows the current balance and the recharge limit. During setup
 * the presenter requests the list, and the result comes back through showCoinList. Later
 * RefreshEvent posts redraw the balance through refreshMoney. Buy taps in the list go to
 * BuyClickListener, which reads rows from mAdapter.
 */
package com.vallaria.chat.ui.coin.recharge

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.vallaria.chat.R
import com.vallaria.chat.app.UserData
import com.vallaria.chat.base.BaseMvpActivity
import com.vallaria.chat.model.bean.CoinBean
import kotlinx.android.synthetic.main.activity_recharge_coin.*

/**
 * Desc: 充值银币列表
 */
class RechargeCoinActivity : BaseMvpActivity<RechargeCoinContract.Presenter>(), RechargeCoinContract.View {

    // Set in initView. setListener and showCoinList both use it, so initView has to run before
    // either of them, or a lateinit access error is thrown.
    internal lateinit var mAdapter: RechargeCoinAdapter

    override val layoutId: Int
        get() = R.layout.activity_recharge_coin

    override fun setListener() {
        iv_back.setOnClickListener(FinishClickListener(this))
        mAdapter.setOnItemChildClickListener(BuyClickListener(this))
    }

    override fun setTitle() {
        tv_title.text = getString(R.string.silver_coin_title)
    }

    override fun refreshMoney() {
        tv_coin_count.text = UserData.peekInstance().fcoin.toInt().toString()
    }

    override fun initView() {
        super.initView()
        mAdapter = RechargeCoinAdapter(R.layout.item_recharge_coin)
        recycler_view.adapter = mAdapter
        recycler_view.layoutManager = LinearLayoutManager(this)
    }

    override fun createPresenter(): RechargeCoinContract.Presenter {
        return RechargePresenter()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        mPresenter?.requestCoinList()
        tv_coin_count.text = UserData.peekInstance().fcoin.toInt().toString()
        // A coin count passed in by the caller takes precedence
        val extra = intent.getIntExtra(EXTRA_CURRENT_COIN, 0)
        // Only a positive extra overrides the balance: startWithCoin(ctx, 50) shows 50, while an
        // absent extra or 0 keeps the UserData value. A later refreshMoney call puts the UserData
        // value back.
        if (extra > 0) tv_coin_count.text = extra.toString()
    }

    override fun showCoinList(data: CoinBean) {
        // The limit fills the format placeholder in the resource string through String.format,
        // which uses the default locale.
        val limitMoney = String.format(getString(R.string.recharge_coin_limit_money), data.rechargemoney_limit)
        tv_recharge_limit.text = limitMoney
        mAdapter.setPayTags(data.pay_tag)
    }

    companion object {

        const val EXTRA_CURRENT_COIN = "current_coin"

        fun start(context: Context) {
            context.startActivity(Intent(context, RechargeCoinActivity::class.java))
        }

        fun startWithCoin(context: Context, coin: Int) {
            val intent = Intent(context, RechargeCoinActivity::class.java)
            intent.putExtra(EXTRA_CURRENT_COIN, coin)
            context.startActivity(intent)
        }
    }
}
