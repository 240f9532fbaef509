/*
 * Answer of uploadVideo and publish; video_pic starts as an empty VideoPicBean, so it isn't null
 * when the answer omits it.
 */
package com.vallaria.chat.model.bean

import com.vallaria.chat.network.BaseBean

class ImgBean : BaseBean() {
    var video_pic = VideoPicBean()

    /**
     * An uploaded picture or video; publishing sends these back with the sizes the client knows.
     */
    class VideoPicBean {
        var img_url: String? = null
        var width = 0.0
        var height = 0.0
    }
}
