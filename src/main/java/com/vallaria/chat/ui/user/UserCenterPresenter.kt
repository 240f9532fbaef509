/*
 * Presenter for the user-center screen; each request it issues binds a callback that reports back
 * through the view. The nearby-user list is paged with pageNo, which loadMoreUsers advances and
 * loadRandomUser resets. requestUser stores the fetched profile in userInfo, and handleTalkInfo
 * needs that profile to build an outgoing call, so a call can only start after the profile has
 * loaded. start subscribes to UserCenterEvent on the event bus so that such events switch the
 * shown user.
 */
package com.vallaria.chat.ui.user

import com.vallaria.chat.app.UserData
import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.event.UserCenterEvent
import com.vallaria.chat.event.RxBus
import com.vallaria.chat.model.bean.CallUserInfo
import com.vallaria.chat.model.bean.TalkBean
import com.vallaria.chat.model.bean.ViewUserInfoBean
import com.vallaria.chat.network.ApiObserver
import com.vallaria.chat.network.DataManager
import com.vallaria.chat.sdk.im.RongIMUtils
import com.vallaria.chat.sdk.voice.SingleVoiceInfo

class UserCenterPresenter : BasePresenter<UserCenterContract.View>(), UserCenterContract.Presenter {

    /**
     * Set by UserInfoCallback; while it is null, handleTalkInfo returns without asking the view to
     * call.
     */
    internal var userInfo: ViewUserInfoBean? = null
    private var mTime: Int = 0
    private var mSex = 2
    /**
     * Read once when the presenter is constructed, so every list request uses that value.
     */
    private var mQueryCity: String? = UserData.instance().city
    internal var pageNo = FIRST_PAGE
    /**
     * Set to false by LocalPersonCallback after the first successful list load.
     */
    internal var isFirst = true

    // Policy handed to the list callback: 3 until the first load has succeeded, 0 afterwards
    fun showStatusViewPolicy(): Int {
        return if (isFirst) ApiObserver.POLICY_LOADING_AND_FAILED else ApiObserver.POLICY_NONE
    }

    /**
     * Loads whatever page pageNo currently holds, not only the first; loadMoreUsers and
     * loadRandomUser adjust pageNo and then call this.
     */
    override fun loadFirstUser() {
        DataManager.instance
                .getLocalUserList(pageNo, mQueryCity, mSex, mTime)
                .subscribe(LocalPersonCallback(this, this, showStatusViewPolicy()))
    }

    override fun start() {
        registerSayHelloEvent()
    }

    override fun loadMoreUsers() {
        // Incremented before the request, e.g. from 2 to 3; if that page comes back empty,
        // LocalPersonCallback resets to the first page.
        pageNo++
        loadFirstUser()
    }

    override fun loadRandomUser() {
        pageNo = UserCenterPresenter.FIRST_PAGE
        loadFirstUser()
    }

    override fun requestUserDetail(userId: Long) {
        RongIMUtils.getLastestMsg(userId.toString(), 2, SayHelloResultCallback(this))
    }

    override fun requestUser(userId: Long) {
        DataManager.instance
                .getUser(userId)
                .subscribe(UserInfoCallback(this, this))
    }

    override fun sendGreet(userId: Long, sex: Int, helloStep: Int) {
        DataManager.instance
                .greet(userId.toString(), sex.toString(), helloStep)
                .subscribe(SayHelloCallback(this, this))
    }

    override fun getTalkInfo(targetId: String, talkType: Int, isAuto: Int) {
        // parseLong throws NumberFormatException for a non-numeric id before any request is made.
        DataManager.instance
                .getTalkInfo(java.lang.Long.parseLong(targetId), talkType, isAuto)
                .subscribe(TalkInfoCallback(this, this))
    }

    private fun registerSayHelloEvent() {
        RxBus.instance.register(UserCenterEvent::class.java)
                .subscribe(CallEventSubscriber(this, this))
    }


    /**
     * Builds the callee details from the stored profile and the call fields from the talk
     * response, then asks the view to place an outgoing voice call. It does nothing if the profile
     * or its user is missing.
     */
    internal fun handleTalkInfo(bean: TalkBean) {

        if (userInfo == null) {
            return
        }

        val user = userInfo!!.user
        if (user != null) {
            val callUserInfo = CallUserInfo()
            callUserInfo.id = user.user_id
            callUserInfo.name = user.name
            callUserInfo.headerUrl = user.head_url
            callUserInfo.sex = user.sex
            callUserInfo.age = user.age
            callUserInfo.city = user.city


            val voiceInfo = SingleVoiceInfo()
            //Agora 发起方账号
            voiceInfo.callerId = bean.agora_user_account
            //Agora 接收方账号
            voiceInfo.extra = bean.agora_person_account
            //Agora 通道号
            voiceInfo.channelId = bean.agora_channel
            voiceInfo.direction = SingleVoiceInfo.CallDirection.CALL_OUT.value
            voiceInfo.callType = SingleVoiceInfo.MediaType.VOICE.value

            view?.callUser(voiceInfo, callUserInfo)
        }


    }


    /**
     * Sends a call state report; the result goes to AgoraStateCallback.
     */
    internal fun submitAgoraState(operation: Int, state: Int, timeStamp: Long, duration: Int, isPaid: Int) {
        DataManager.instance
                .submitAgoraState(operation, state, timeStamp, duration, isPaid)
                .subscribe(AgoraStateCallback(this, this))
    }

    companion object {

        /**
         * LocalPersonCallback compares pageNo with this to tell an empty first page from an empty
         * later one.
         */
        const val FIRST_PAGE = 0
    }
}
