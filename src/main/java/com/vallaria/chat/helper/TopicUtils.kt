/*
 * Tells JSON object text from anything else by trying to parse it: null, empty text, arrays and
 * plain words all give false.
 */
package com.vallaria.chat.helper

import org.json.JSONException
import org.json.JSONObject

object TopicUtils {

    /**
     * True when the text is a JSON object.
     */
    @JvmStatic
    fun isJsonString(text: String?): Boolean {
        if (text.isNullOrEmpty()) {
            return false
        }
        return try {
            JSONObject(text)
            true
        } catch (e: JSONException) {
            false
        }
    }
}
