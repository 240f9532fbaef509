/*
 * Builds the JSON text that travels with a call invitation. The caller's own fields use the key
 * names that the callee reads back, and the other user's fields and the flag go beside them.
 */
package com.vallaria.chat.common

import org.json.JSONObject

/**
 * The content of a call invitation. The caller's own fields carry the names of CallUserInfo, which
 * the callee decodes from it for its call screen; the callee's fields and the caller's VIP flag
 * travel beside them.
 */
object CallInvitationExtra {

    /**
     * Returns the JSON as text. A null name, head or city drops that key, because org.json's put
     * removes a key set to null, so the reader must treat a missing key as unset.
     */
    @JvmStatic
    fun buildExtra(
        callType: Int, myId: Long, myName: String?, mySex: Int, myAge: Int, myHead: String?, myCity: String?,
        otherId: Long, otherName: String?, otherSex: Int, otherAge: Int, otherHead: String?, otherCity: String?,
        enabled: Int
    ): String = JSONObject()
        .put("callType", callType)
        .put("id", myId)
        .put("name", myName)
        .put("sex", mySex)
        .put("age", myAge)
        .put("headerUrl", myHead)
        .put("city", myCity)
        .put("otherId", otherId)
        .put("otherName", otherName)
        .put("otherSex", otherSex)
        .put("otherAge", otherAge)
        .put("otherHeaderUrl", otherHead)
        .put("otherCity", otherCity)
        .put("enabled", enabled)
        .toString()
}
