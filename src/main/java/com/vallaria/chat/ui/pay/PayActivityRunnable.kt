/*
 * Runnable that runs the pay activity's pending update when executed.
 */
package com.vallaria.chat.ui.pay

class PayActivityRunnable(private val activity: PayActivityStream) : Runnable {

    override fun run() {
        activity.runPendingUpdate()
    }

}
