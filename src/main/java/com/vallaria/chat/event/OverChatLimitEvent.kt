package com.vallaria.chat.event

/**
 * The chat went over its limit; the conversation closes its dialog.
 */
class OverChatLimitEvent
