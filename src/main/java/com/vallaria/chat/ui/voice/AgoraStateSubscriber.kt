/*
 * Handles the server reply after the voice SDK state is submitted: it logs the success and
 * notifies analytics for certain states.
 */
package com.vallaria.chat.ui.voice

import android.util.Log
import com.vallaria.chat.analytics.Analytics
import com.vallaria.chat.helper.SimpleObserver
import com.vallaria.chat.model.bean.AgoraStateBean

private const val TAG = "VallariaChat"

class AgoraStateSubscriber : SimpleObserver<AgoraStateBean>(){
    override fun onNext(data: AgoraStateBean) {
        Log.d(TAG, "提交声网状态成功")
        // Only states 1 and 5 count as submissions for analytics, and every other state is only
        // logged.
        if (data.agora_state == 1 || data.agora_state == 5) {
            Analytics.instance.onAgoraStateSubmitted()
        }
    }
}
