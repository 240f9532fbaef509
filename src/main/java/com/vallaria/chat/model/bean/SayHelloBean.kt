package com.vallaria.chat.model.bean

import com.vallaria.chat.network.BaseBean

/**
 * /sayhello: the greeting text to send the user, and the extra JSON it carries.
 */
class SayHelloBean : BaseBean() {
    var hello_content: String? = null
    var content_extra: String? = null
}
