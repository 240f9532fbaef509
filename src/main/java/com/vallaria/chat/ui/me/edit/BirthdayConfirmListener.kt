/*
 * Handles a date confirmed in the picker. It shows the computed age in the birthday text view and
 * stores both the age and the formatted date on the activity.
 */
package com.vallaria.chat.ui.me.edit

import android.view.View
import android.widget.TextView
import com.vallaria.chat.R
import com.vallaria.chat.helper.DateFormatUtil
import com.vallaria.chat.widget.picker.DateTimePicker
import java.util.Date

internal class BirthdayConfirmListener(
    private val activity: EditUserInfoActivityStream
) : DateTimePicker.OnConfirmListener {
    override fun onConfirm(date: Date, view: View) {
        // The birthday label shows the age, not the date.
        activity.findViewById<TextView>(R.id.tv_birthday).text = date.calculateAge().toString()
        activity.age = date.calculateAge()
        activity.birthday = DateFormatUtil.dateFormat().format(date)
    }
}

/**
 * Lets a Date compute its age through AgeUtil.
 */
internal fun Date.calculateAge(): Int = AgeUtil.calculateAge(this)
