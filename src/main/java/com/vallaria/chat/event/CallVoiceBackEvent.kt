package com.vallaria.chat.event

import com.vallaria.chat.model.bean.CallUserInfo

/**
 * Asks the conversation to call back the user in callUserInfo.
 */
class CallVoiceBackEvent(val callUserInfo: CallUserInfo)
