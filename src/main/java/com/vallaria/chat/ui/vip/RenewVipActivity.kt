/*
 * Shows a list of VIP products handed over by the launching screen and lets the user buy one or go
 * back. start packs the product list into the intent, initView creates the adapter, initData reads
 * the list back into it, and setListener attaches handlers that read from that adapter, so the
 * adapter must exist before initData and setListener run. A bus subscription opened in initData
 * closes the screen when a purchase succeeds, and onDestroy disposes it.
 */
package com.vallaria.chat.ui.vip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.vallaria.chat.R
import com.vallaria.chat.base.BaseActivity
import com.vallaria.chat.event.BuyVipSuccessEvent
import com.vallaria.chat.event.RxBus
import com.vallaria.chat.model.bean.VipPriceConfigBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_renew_vip.*

class RenewVipActivity : BaseActivity() {

    companion object {

        /**
         * Shared key: start writes the list under it and initData reads it back, so both sides
         * must use this same constant.
         */
        const val EXTRA_PRODUCTS = "products"

        fun start(context: Context, products: ArrayList<VipPriceConfigBean.PayTagBean>) {
            val starter = Intent(context, RenewVipActivity::class.java)
            starter.putExtra(EXTRA_PRODUCTS, products)
            context.startActivity(starter)
        }
    }

    // Internal so RenewVipItemClickListener can look up the tapped product in the adapter's data.
    internal lateinit var vipAdapter: VipAdapter
    private var buyVipSuccess: Disposable? = null

    override val layoutId: Int
        get() = R.layout.activity_renew_vip

    override fun initView() {
        super.initView()
        vipAdapter = VipAdapter(R.layout.item_vip_product)
        rv_vip_product.adapter = vipAdapter
        rv_vip_product.layoutManager = LinearLayoutManager(this)

    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Precondition: the screen must be opened through start, because only start supplies the
        // serializable list that this cast expects.
        val products = intent.getSerializableExtra(EXTRA_PRODUCTS) as ArrayList<VipPriceConfigBean.PayTagBean>
        vipAdapter.setProducts(products)

        registerBuyVipSuccessEvent()
    }

    // Closes this screen once a VIP purchase has succeeded; the subscription ends with the screen.
    private fun registerBuyVipSuccessEvent() {
        // doOnSubscribe keeps the Disposable so onDestroy can cancel it, and observeOn makes sure
        // finish runs on the main thread.
        RxBus.getInstance().toObservable(BuyVipSuccessEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { buyVipSuccess = it }
                .subscribe(RenewVipFinishSubscriber(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        buyVipSuccess?.dispose()
    }

    override fun setTitle() {
        tv_title.text = getString(R.string.renew_vip_title)
    }

    override fun setListener() {
        iv_back.setOnClickListener(RenewVipBackListener(this))
        vipAdapter.setOnItemChildClickListener(RenewVipItemClickListener(this))
    }
}
