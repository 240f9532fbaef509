/*
 * sayHello's answer: the greeting text plus content_extra, each null when absent.
 */
package com.vallaria.chat.model.bean

import com.vallaria.chat.network.BaseBean

class SayHelloBean : BaseBean() {
    var hello_content: String? = null
    var content_extra: String? = null
}
