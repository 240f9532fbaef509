/*
 * Loads the current user's info for the Me screen and listens for VIP purchase events. Each
 * loadUserInfo request uses the id from UserData. It passes POLICY_LOADING until
 * UserInfoSubscriber clears showLoading on the first success, and POLICY_NONE after that.
 */
package com.vallaria.chat.ui.me

import com.vallaria.chat.app.UserData
import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.event.BuyVipSuccessEvent
import com.vallaria.chat.event.RxBus
import com.vallaria.chat.network.ApiObserver
import com.vallaria.chat.network.DataManager
import io.reactivex.android.schedulers.AndroidSchedulers

class MePresenter : BasePresenter<MeContract.MeView>(), MeContract.MePresenterContract {
    // 是否展示加载动画
    var showLoading = true


    override fun loadUserInfo() {
        DataManager.instance.getUserInfo(UserData.instance().userId)
            .subscribe(
                UserInfoSubscriber(
                    this, this,
                    if (showLoading) ApiObserver.POLICY_LOADING else ApiObserver.POLICY_NONE
                )
            )
    }


    override fun start() {
        // 订阅buy vip 成功事件
        RxBus.getInstance().toObservable(BuyVipSuccessEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BuyVipSubscriber(this, this))

    }
}
