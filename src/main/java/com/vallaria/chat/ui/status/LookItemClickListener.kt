/*
 * Handles a tap on a LookFragment row by opening that user's detail screen when the app is
 * unlocked or the user is VIP, and the VIP screen otherwise.
 */
package com.vallaria.chat.ui.status

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.vallaria.chat.app.UserData
import com.vallaria.chat.common.StatusChecker
import com.vallaria.chat.ui.user.detail.UserDetailActivityStream
import com.vallaria.chat.ui.vip.VipActivityStream

/**
 * position indexes fragment.adapter.data, not adapter, so both must hold the same list.
 */
internal class LookItemClickListener(private val fragment: LookFragment) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = fragment.adapter.data[position]
        // Unlocked is checked first, so VIP status matters only in the locked state.
        if (StatusChecker.isUnlocked()) {
            UserDetailActivityStream.start(fragment.mContext, item.getUser_id())
            return
        }
        if (UserData.isVip()) {
            UserDetailActivityStream.start(fragment.mContext, item.getUser_id())
        } else {
            VipActivityStream.start(fragment.mContext)
        }
    }
}
