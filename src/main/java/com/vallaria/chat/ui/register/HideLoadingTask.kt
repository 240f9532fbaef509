/*
 * Runnable that hides the register screen's loading dialog when run.
 */
package com.vallaria.chat.ui.register

/**
 * 隐藏加载框
 */
internal class HideLoadingTask(private val stream: RegisterActivityStream) : Runnable {

    override fun run() {
        stream.showLoadingDialog(false)
    }
}
