package com.vallaria.chat.event

/**
 * A stamp purchase went through (posted by the pay screen; heard by the stamp recharge screen and,
 * as a RefreshEvent, by the coin and stamp screens).
 */
class StampPaySuccessEvent(val tag: String) : RefreshEvent()
