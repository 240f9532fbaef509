/*
 * Answer of submitAgoraState, adding agora_state to BaseBean's fields.
 */
package com.vallaria.chat.model.bean

import com.vallaria.chat.network.BaseBean

class AgoraStateBean : BaseBean() {
    var agora_state = 0
}
