/*
 * Asks the activity's presenter for the detail of the given user again, by user_id; nothing is
 * requested while the presenter is null.
 */
package com.vallaria.chat.ui.user.detail

import com.vallaria.chat.model.bean.ViewUserInfoBean

/**
 * Runs after a greeting: reads the latest messages with the greeted user again, so the bottom bar
 * shows that the greeting was sent.
 */
internal class RefreshGreetStateRunnable(private val user: ViewUserInfoBean.UserBean, private val activity: UserDetailActivityStream) : Runnable {

    override fun run() {
        activity.presenter?.requestUserDetail(user.user_id)
    }
}
