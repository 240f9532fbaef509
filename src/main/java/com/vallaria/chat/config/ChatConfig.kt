/*
 * Reads the profile choice lists from string-array resources through the application context.
 * Callers index them with the numbers the server stores.
 */
package com.vallaria.chat.config

import com.vallaria.chat.R
import com.vallaria.chat.app.MyApplication

/**
 * The profile choices: temperaments (entry 0 unset, then six for women, then six for men) and
 * love states (entry 0 unset), indexed by the values the server stores.
 */
object ChatConfig {

    /**
     * Each access reads the resource again and returns a new array, so changing the returned array
     * does not affect later reads.
     */
    @get:JvmName("temperamentArray")
    val temperaments: Array<String>
        get() = array(R.array.config_temperaments)

    @get:JvmName("emotionalStateArray")
    val emotionalStates: Array<String>
        get() = array(R.array.config_love_status)

    @JvmStatic
    fun getTemperaments(): Array<String> = temperaments

    @JvmStatic
    fun getLoveStatus(): Array<String> = emotionalStates

    @JvmStatic
    fun current(): ChatConfig = this

    /**
     * Needs MyApplication's context, so it works only after the Application's onCreate has run.
     */
    private fun array(id: Int): Array<String> = MyApplication.getContext().resources.getStringArray(id)
}
