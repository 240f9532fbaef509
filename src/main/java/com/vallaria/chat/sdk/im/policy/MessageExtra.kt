package com.vallaria.chat.sdk.im.policy

/**
 * What a message's extra JSON tells the conversation screen: its type, the quick-reply options
 * with the extra their replies carry, whether it came from a robot (isrbt 1) and its strategy type.
 */
class MessageExtra {
    var extraType: String? = null
    var replayContent: List<QuestionOption>? = null
    var replayExtra: String? = null
    var isrbt: Int = 0
    var strategyType: Int? = null
}
