/*
 * Declares the contract between the profile edit screen and its presenter. The presenter submits
 * profile fields or an avatar file and reports back through three view callbacks: an empty name, a
 * saved profile and an uploaded avatar.
 */
package com.vallaria.chat.ui.me.edit

import com.vallaria.chat.base.IBasePresenter
import com.vallaria.chat.base.IBaseView
import com.vallaria.chat.model.bean.UpdateUserInfoBean
import com.vallaria.chat.model.bean.UploadHeaderBean
import java.io.File

class EditUserInfoContract {
    interface View : IBaseView {
        fun onUserNameEmpty()

        fun onUpdateUserInfoSuccess(userInfo: UpdateUserInfoBean)

        fun onUploadHeaderSuccess(header: UploadHeaderBean)
    }

    interface Presenter : IBasePresenter {
        /**
         * In EditUserInfoPresenter, only an empty userName stops the request, and every nullable
         * field may be null.
         */
        fun updateUserInfo(
            userName: String,
            sex: Int,
            province: String?, city: String?, age: Int?, height: Int?, weight: Int?, temperament: Int?,
            emotionalState: Int?,
            signature: String?,
            job: String?,
            hobby: String?,
            tag: String?,
            note: String?
        )

        fun uploadAvatar(file: File)
    }
}
