package com.vallaria.chat.event

/**
 * A gift picture has been loaded into the cache; the conversation hides its loading.
 */
class SendGiftRefreshEvent(val tag: String)
