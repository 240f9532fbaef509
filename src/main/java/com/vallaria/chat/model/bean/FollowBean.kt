/*
 * Response type with no fields of its own beyond BaseBean's.
 */
package com.vallaria.chat.model.bean

import com.vallaria.chat.network.BaseBean

class FollowBean : BaseBean()
