package com.vallaria.chat.event

import com.vallaria.chat.sdk.im.policy.MessageExtra

/**
 * The extra of the last message in the conversation with targetId, which sets its bottom panel.
 */
class RefreshBottomEvent(val targetId: String, val messageExtra: MessageExtra)
