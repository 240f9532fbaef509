package com.vallaria.chat.event

/**
 * The balances in UserData may have changed: the coin and stamp screens reread them. The pay
 * events below are refresh events too.
 */
open class RefreshEvent
