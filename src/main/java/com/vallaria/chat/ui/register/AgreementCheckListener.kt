package com.vallaria.chat.ui.register

import android.widget.CompoundButton

internal class AgreementCheckListener(private val stream: RegisterActivityStream) : CompoundButton.OnCheckedChangeListener {

    /**
     * isAgreed always holds the agreement box's latest checked state.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        stream.isAgreed = isChecked
    }
}
