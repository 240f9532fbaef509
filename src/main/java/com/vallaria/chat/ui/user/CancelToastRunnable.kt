/*
 * Runnable that dismisses a given toast and then asks the fragment to move on to the next user.
 */
package com.vallaria.chat.ui.user

import android.widget.Toast

internal class CancelToastRunnable(val stream: UserCenterFragmentStream, val toast: Toast) : Runnable {
    override fun run() {
        toast.cancel()
        stream.triggerShowNextUser()
    }
}
