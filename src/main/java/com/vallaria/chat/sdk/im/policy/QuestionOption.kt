package com.vallaria.chat.sdk.im.policy

/**
 * One quick-reply option of a message: its id, reported when tapped, and the text it sends.
 */
class QuestionOption(val optionId: Long, val optionContent: String)
