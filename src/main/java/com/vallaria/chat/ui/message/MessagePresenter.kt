/*
 * Presenter for the message screen, with all behavior coming from BasePresenter.
 */
package com.vallaria.chat.ui.message

import com.vallaria.chat.base.BasePresenter

class MessagePresenter :BasePresenter<MessageContract.View>(),MessageContract.Presenter{
}
