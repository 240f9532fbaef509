/*
 * Shows the current user's profile page, with avatar, name and ID, plus rows that open the
 * edit-profile, VIP, coin, sign, settings and stamp screens. onResume, refresh and the buy-VIP
 * event each call MePresenter.loadUserInfo. The result returns through showUserInfo and is cached
 * for the profile click. In initView, StatusChecker decides whether the VIP, coin and sign rows
 * are hidden and whether the stamp row is shown.
 */
package com.vallaria.chat.ui.me

import android.content.Context
import android.content.Intent
import android.view.View
import com.vallaria.chat.R
import com.vallaria.chat.core.AppInitializer
import com.vallaria.chat.common.StatusChecker
import com.vallaria.chat.base.BaseMvpActivity
import com.vallaria.chat.model.bean.ViewUserInfoBean
import com.vallaria.chat.ui.coin.recharge.RechargeCoinActivity
import com.vallaria.chat.ui.me.edit.EditUserInfoActivityStream
import com.vallaria.chat.ui.setting.FastSettingActivity
import com.vallaria.chat.ui.sign.SignActivity
import com.vallaria.chat.ui.stamp.recharge.RechargeStampActivityStream
import com.vallaria.chat.ui.vip.VipActivityStream
import com.vallaria.chat.widget.imageloader.ImageLoader
import kotlinx.android.synthetic.main.fragment_me.*

class MeActivityStream : BaseMvpActivity<MeContract.MePresenterContract>(), MeContract.MeView,
    View.OnClickListener {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MeActivityStream::class.java))
        }
    }


    // Stays null until the first showUserInfo call, so profile-row and avatar taps do nothing
    // before then.
    private var userInfoBean: ViewUserInfoBean? = null

    // This method only makes the stamp row visible and never hides it, so once shown it stays
    // shown.
    private fun checkIfShowStamp() {
        if (StatusChecker.shouldShowStamp()) {
            layout_stamp.visibility = View.VISIBLE
        }
    }

    private fun addClickListener(vararg views: View) {
        for (view in views) {
            view.setOnClickListener(this)
        }
    }

    override fun setListener() {
        // finish here is the synthetic view, not the Activity method; onClick matches its id
        // through the plugin's R class.
        addClickListener(layout_my_info1, civ_header, layout_vip_service1,
            layout_setting1, finish, layout_stamp, layout_coin, layout_sign)
    }

    fun refresh() {
        presenter?.loadUserInfo()
    }

    override fun initView() {
        super.initView()
        // When VIP entries are hidden, the coin and sign rows are hidden too; the stamp row is
        // decided separately.
        if (StatusChecker.shouldHideVipEntries()) {
            layout_vip_service1.visibility = View.GONE
            layout_coin.visibility = View.GONE
            layout_sign.visibility = View.GONE
        }
        checkIfShowStamp()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.layout_my_info1,
            R.id.civ_header -> {
                // 如果用户信息还没加载出来跳过转入用户信息页面
                userInfoBean?.apply {
                    EditUserInfoActivityStream.startWithUserInfo(this@MeActivityStream, this)
                }
            }

            R.id.layout_vip_service1 -> {
                VipActivityStream.start(this)
            }

            R.id.layout_coin -> {
                RechargeCoinActivity.start(this)
            }

            R.id.layout_sign -> {
                SignActivity.start(this)
            }

            R.id.layout_setting1 ->{
                FastSettingActivity.start(this)
            }

            com.boblive.plugin.R.id.finish -> {
                finish()
            }

            R.id.layout_stamp -> {
                AppInitializer.clearStampMark()// 清空标记
                RechargeStampActivityStream.start(this)
            }
        }
    }

    // Reloads the profile through showUserInfo and checks again whether the stamp row should now
    // appear.
    override fun onReceiveBuyVipEvent() {
        presenter?.loadUserInfo()
        checkIfShowStamp()
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume; MePresenter uses POLICY_LOADING only until the first
        // successful load.
        presenter?.loadUserInfo()
    }

    override val titleBarHeight: Float
        get() = resources.getDimension(R.dimen.title_bar_height)

    override fun createPresenter(): MeContract.MePresenterContract {
        return MePresenter()
    }

    override val layoutId: Int
        get() = R.layout.fragment_me

    // The bean is cached first; a null user then leaves the avatar, name and ID unchanged.
    override fun showUserInfo(userInfo: ViewUserInfoBean) {
        userInfoBean = userInfo

        userInfo.user?.apply {
            ImageLoader.getInstance().load(head_url)
                .with(this@MeActivityStream)
                .error(R.drawable.login_avatar_default)
                .placeholder(R.drawable.login_avatar_default)
                .with(this@MeActivityStream)
                .into(civ_header)
            // The left side is the synthetic TextView; the right side is the user's name field,
            // the receiver inside apply.
            this@MeActivityStream.name.text = this.name
            this@MeActivityStream.user_id.text ="ID: ${this.user_id}"
        }
    }
}
