/*
 * Shows the VIP page. A member sees their name, avatar and expiry date, while a non-member sees
 * the product list; the privilege list is filled in both cases. initView creates both adapters,
 * and initData reports that the page was opened and draws the current member state. showVipConfig
 * later fills the lists, and onVipUpdated redraws the page after the member state changes.
 * Pressing back as a non-member opens a confirmation dialog instead of leaving.
 */
package com.vallaria.chat.ui.vip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import com.vallaria.chat.R
import com.vallaria.chat.core.AppInitializer
import com.vallaria.chat.app.UserData
import com.vallaria.chat.base.BaseMvpActivity
import com.vallaria.chat.helper.DateFormatUtil
import com.vallaria.chat.helper.GenderHelper
import com.vallaria.chat.model.bean.VipPriceConfigBean
import com.vallaria.chat.widget.CustomDialogVip
import com.vallaria.chat.widget.imageloader.ImageLoader
import kotlinx.android.synthetic.main.activity_vip.*
import java.util.Date
import kotlin.jvm.JvmStatic

class VipActivityStream : BaseMvpActivity<VipContract.VipPresenter>(), VipContract.VipView {

    /**
     * Holds the last config passed to showVipConfig, and is null until that call arrives.
     */
    internal var vipData: VipPriceConfigBean? = null

    /**
     * Created in initView, so showVipConfig and setListener depend on initView having run first.
     */
    internal lateinit var vipAdapter: VipAdapter

    private lateinit var vipPrivilegeAdapter: VipPrivilegeAdapter

    companion object {

        @JvmStatic
        fun start(context: Context) {
            val starter = Intent(context, VipActivityStream::class.java)
            context.startActivity(starter)
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_vip

    override fun initView() {
        super.initView()
        GenderHelper.setup(this)

        vipAdapter = VipAdapter(R.layout.item_vip_product)
        rv_vip_product.adapter = vipAdapter
        rv_vip_product.layoutManager = LinearLayoutManager(this)

        vipPrivilegeAdapter = VipPrivilegeAdapter(R.layout.item_vip_privilege)
        rv_vip_privilege.adapter = vipPrivilegeAdapter
        rv_vip_privilege.layoutManager = LinearLayoutManager(this)
    }

    override fun onBackPressed() {
        // Non-members get a dialog instead of the default back action. The positive button has no
        // listener, and the negative button gets VipCloseListener. Members fall through to the
        // normal back behaviour.
        if (!UserData.isVip()) {
            val dialog = CustomDialogVip()
            dialog.setContent(getString(R.string.vip_back_dialog_content))
                .setPositiveButton(getString(R.string.vip_back_dialog_confirm), null)
                .setNegativeButton(getString(R.string.vip_back_dialog_cancel), VipCloseListener(this))
                .show(supportFragmentManager, "vipDialog")
        } else {
            super.onBackPressed()
        }
    }

    override fun createPresenter(): VipContract.VipPresenter {
        return VipPresenterImpl()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Runs on every creation of this screen, before the member state is drawn.
        AppInitializer.onVipPageOpened()
        updateVipInfo()
    }

    override fun showVipConfig(data: VipPriceConfigBean) {
        vipData = data
        vipAdapter.setProducts(data.pay_tag)
        vipPrivilegeAdapter.setPrivileges(data.vip_privileges)
    }

    override fun setTitle() {
        tv_title.text = getString(R.string.me_item_vip_service)
    }

    override fun setListener() {
        iv_back.setOnClickListener(VipBackListener(this))
        vipAdapter.setOnItemChildClickListener(VipBuyListener(this))
        tv_vip_renew.setOnClickListener(RenewVipListener(this))
    }

    override fun onVipUpdated() {
        // These lines hide the products up front. updateVipInfo hides them again for a member, but
        // if isVip still returns false it makes them visible once more.
        rv_vip_product.visibility = View.GONE
        tv_vip_product_label.visibility = View.GONE
        updateVipInfo()
    }

    private fun updateVipInfo() {
        if (UserData.isVip()) {
            layout_vip_info.visibility = View.VISIBLE
            tv_vip_product_label.visibility = View.GONE
            rv_vip_product.visibility = View.GONE
            tv_nickname.text = UserData.peekInstance().name

            // The expiry text is parsed with the parse format and shown in the display format. An
            // empty value hides the expiry row instead of showing a date.
            val vipEndTime = UserData.peekInstance().vipEndTime
            val formatter = DateFormatUtil.parseFormat()
            val vipEndDate: Date
            if (!TextUtils.isEmpty(vipEndTime)) {
                tv_vip_time.visibility = View.VISIBLE
                vipEndDate = formatter.parse(vipEndTime)
                val endTime = DateFormatUtil.displayFormat().format(vipEndDate)
                tv_vip_time.text = getString(R.string.vip_expire_time) + endTime
            } else {
                tv_vip_time.visibility = View.GONE
            }
            // The avatar shows the default drawable while it loads and again if loading fails.
            val userData = UserData.peekInstance()
            if (userData != null) {
                ImageLoader.getInstance()
                    .load(userData.headUrl)
                    .with(this@VipActivityStream)
                    .error(R.drawable.login_avatar_default)
                    .placeholder(R.drawable.login_avatar_default)
                    .with(this@VipActivityStream)
                    .into(civ_header)
            }
        } else {
            // Non-members see the product list and its label in place of the member panel.
            layout_vip_info.visibility = View.GONE
            tv_vip_product_label.visibility = View.VISIBLE
            rv_vip_product.visibility = View.VISIBLE
        }
    }

    fun setClickListener(listener: (View) -> Unit) {

    }
}
