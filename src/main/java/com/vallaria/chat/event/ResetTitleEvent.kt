package com.vallaria.chat.event

/**
 * A new state (such as typing) of the conversation with targetId, shown in its title.
 */
class ResetTitleEvent(val targetId: String, val state: String?)
