/*
 * Pairs the presenter and view types for the message screen and adds no members to their bases.
 */
package com.vallaria.chat.ui.message

import com.vallaria.chat.base.IBasePresenter
import com.vallaria.chat.base.IBaseView

interface MessageContract {


    interface Presenter : IBasePresenter

    interface View : IBaseView

}
