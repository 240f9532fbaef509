package com.vallaria.chat.ui.status

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.vallaria.chat.R

internal class StatusChildClickListener(private val fragment: StatusFragment) : BaseQuickAdapter.OnItemChildClickListener {

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val dynamic = fragment.adapter.data[position]
        val id = view?.id
        // Only greet and like clicks act here. The content click registered in the adapter falls
        // through.
        when (id) {
            R.id.tv_greet -> {
                // Sends the author's id and sex with helloStep 1; a post without a user has no one
                // to greet.
                dynamic.user?.let { fragment.presenter?.sayHello(position, it.user_id, it.sex, 1) }
            }
            R.id.iv_zan -> {
                fragment.presenter?.zan(position, dynamic.getDynamic_id())
            }
        }
    }
}
