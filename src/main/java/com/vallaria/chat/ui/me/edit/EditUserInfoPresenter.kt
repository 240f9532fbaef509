/*
 * Turns the edit screen's requests into API calls. Profile updates are checked for a non-empty
 * user name and sent through DataManager's API service, and avatar uploads are sent without
 * checks. Responses go to observer classes, which forward successes to the attached view.
 */
package com.vallaria.chat.ui.me.edit

import android.text.TextUtils
import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.network.DataManager
import java.io.File

class EditUserInfoPresenter : BasePresenter<EditUserInfoContract.View>(), EditUserInfoContract.Presenter {
    override fun updateUserInfo(
        userName: String,
        sex: Int,
        province: String?,
        city: String?,
        age: Int?,
        height: Int?,
        weight: Int?,
        temperament: Int?,
        emotionalState: Int?,
        signature: String?,
        job: String?,
        hobby: String?,
        tag: String?,
        note: String?
    ) {
        // TextUtils.isEmpty is true only for null or zero length, so a name of one space still
        // goes to the API.
        if (TextUtils.isEmpty(userName)) {
            view?.onUserNameEmpty()
            return
        }
        // The presenter is passed twice: once typed as this presenter for the view callback, and
        // once as a BasePresenter for ApiObserver.
        DataManager.getApiService().updateUserInfo(
            userName,
            sex,
            province,
            city,
            age,
            height,
            weight,
            temperament,
            emotionalState,
            signature,
            job,
            hobby,
            tag,
            note
        ).subscribe(
            UpdateUserInfoObserver(
                this,
                this
            )
        )
    }

    /**
     * Called by UploadAvatarObserver with the first compressed file.
     */
    override fun uploadAvatar(file: File) {
        DataManager.getApiService()
            .uploadAvatar(file)
            .subscribe(
                UploadHeaderObserver(
                    this,
                    this
                )
            )
    }
}
