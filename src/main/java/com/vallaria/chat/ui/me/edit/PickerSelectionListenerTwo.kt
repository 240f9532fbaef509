package com.vallaria.chat.ui.me.edit

import com.contrarywind.listener.OnItemSelectedListener
import kotlin.jvm.internal.Ref

internal class PickerSelectionListenerTwo(private val holder: Ref.IntRef) : OnItemSelectedListener {
    /**
     * Stores the zero-based index for the confirm callback that shares this holder.
     */
    override fun onItemSelected(index: Int) {
        holder.element = index
    }
}
