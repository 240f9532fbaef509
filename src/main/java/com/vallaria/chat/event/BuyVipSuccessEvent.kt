package com.vallaria.chat.event

/**
 * A VIP purchase went through (posted by the pay screen; heard by the VIP and me screens).
 */
class BuyVipSuccessEvent(val tag: String)
