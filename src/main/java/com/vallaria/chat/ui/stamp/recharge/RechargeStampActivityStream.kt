/*
 * Lists purchasable stamp packs and hands a chosen pack to the payment screen. The presenter
 * delivers the stamp list to showStampList, which fills the adapter built in initView. Tapping an
 * item's buy button builds a ProductInfo from that row's StampBean and starts PayActivityStream.
 * On each resume the balance label is refreshed from UserData after a short delay. A stamp payment
 * event routed back through the presenter closes the page.
 */
package com.vallaria.chat.ui.stamp.recharge

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import com.vallaria.chat.R
import com.vallaria.chat.core.AppInitializer
import com.vallaria.chat.app.UserData
import com.vallaria.chat.base.BaseMvpActivity
import com.vallaria.chat.model.bean.StampBean
import com.vallaria.chat.ui.pay.PayActivityStream
import com.vallaria.chat.ui.pay.ProductInfo
import kotlinx.android.synthetic.main.activity_recharge_stamp.*

/**
 * 充值印花页面
 */
class RechargeStampActivityStream : BaseMvpActivity<RechargeStampContract.Presenter>(), RechargeStampContract.View {

    // Assigned in initView, and both setListener and showStampList dereference it, so neither may
    // run before initView.
    private lateinit var mAdapter: RechargeStampAdapter

    private val handler = Handler()

    companion object {
        // 打开充值印花页面
        fun start(context: Context) {
            val intent = Intent(context, RechargeStampActivityStream::class.java)
            context.startActivity(intent)
        }
    }

    override fun setListener() {
        iv_back.setOnClickListener {
            finish()
        }

        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = mAdapter.data[position]
            when (view.id) {
                R.id.tv_buy -> {
                    // The description joins the pack's stamp count and a label; for example, a
                    // stamp value of 50 gives "50 " followed by the buy_stamp_label text. The rmb
                    // price is passed as a string.
                    PayActivityStream.start(this, ProductInfo("Stamp", bean.id, bean.rmb.toString(), bean.moneysymbol,
                            bean.stamp.toString() + " " + getString(R.string.buy_stamp_label), subscribe = 0,
                            aft_tax_price = bean.aft_tax_price, company = bean.company))
                }
            }
        }
    }

    override fun setTitle() {
        tv_title.text = getString(R.string.buy_stamp_title)
    }

    override fun createPresenter(): RechargeStampContract.Presenter {
        return RechargeStampPresenter()
    }

    override fun initView() {
        super.initView()
        mAdapter = RechargeStampAdapter(R.layout.item_recharge_stamp)
        recycler_view.adapter = mAdapter
        recycler_view.layoutManager = LinearLayoutManager(this)
    }

    override val layoutId: Int
        get() = R.layout.activity_recharge_stamp

    override fun onReceiveBuyStampEvent() {
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Reads the balance 200 ms after every resume, including a return from the payment screen,
        // so the label shows the value UserData holds at that moment.
        handler.postDelayed({
            tv_stamp_count.text = UserData.peekInstance().stamp.toString()
        }, 200)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        AppInitializer.onStampRechargePageOpened()
        // Requests the list once per activity creation; the result arrives asynchronously through
        // showStampList.
        mPresenter?.loadStamps()
    }

    override fun showStampList(data: StampBean) {
        mAdapter.setStampList(data.stamp_cf_list)
    }
}
