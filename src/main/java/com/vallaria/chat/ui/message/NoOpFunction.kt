/*
 * Single function object that takes no arguments and does nothing.
 */
package com.vallaria.chat.ui.message

object NoOpFunction : () -> Unit {

    override fun invoke() {

    }
}
