package com.vallaria.chat.event

import com.vallaria.chat.model.bean.MyMobileBean

/**
 * The phone number bound to the account, for the main screen.
 */
class MobileInfoEvent(val mobileInfo: MyMobileBean)
