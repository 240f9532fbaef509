/*
 * Response envelope: ret defaults to -1 and msg to an empty string.
 */
package com.vallaria.chat.network

open class BaseBean {
    val ret = -1
    val msg: String? = ""
}
