package com.vallaria.chat.event

/**
 * A coin purchase went through (posted by the pay screen; heard by the voice call and, as a
 * RefreshEvent, by the coin and stamp screens).
 */
class CoinPaySuccessEvent(val tag: String) : RefreshEvent()
