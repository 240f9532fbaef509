/*
 * Drives a one-to-one voice call screen for both outgoing and incoming calls. initData reads the
 * call and peer data from the launching intent, hands them to the presenter, picks the call-in or
 * call-out layout, then asks for microphone and storage permission before VoiceCallStartCallback
 * continues setup. The presenter reports back through the CallView methods (countdown ticks,
 * acceptance, elapsed time, low balance, gift results), which switch views, stop ringing and
 * vibration, or finish the screen. Gift sending relies on the isSelector flag of each item in
 * giftList, which onGiftList fills and item clicks update.
 */
package com.vallaria.chat.ui.voice

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.support.constraint.ConstraintLayout
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.barlibrary.ImmersionBar
import com.vallaria.chat.R
import com.vallaria.chat.core.AppInitializer
import com.vallaria.chat.app.UserData
import com.vallaria.chat.common.StatusChecker
import com.vallaria.chat.common.CallInvitationExtra
import com.vallaria.chat.base.BaseMvpActivity
import com.vallaria.chat.gift.GiftPopupWindow
import com.vallaria.chat.helper.CoinNotEnoughDialog
import com.vallaria.chat.helper.MediaUtil
import com.vallaria.chat.model.bean.CallUserInfo
import com.vallaria.chat.model.bean.GiftBean
import com.vallaria.chat.model.bean.SendGiftBean
import com.vallaria.chat.sdk.im.RongIMUtils
import com.vallaria.chat.sdk.voice.SingleVoiceInfo
import com.vallaria.chat.ui.coin.recharge.RechargeCoinActivity
import com.vallaria.chat.widget.imageloader.ImageLoader
import de.hdodenhof.circleimageview.CircleImageView

/**
 * 单人语音通话页面 - Stream 版本
 */
class SingleVoiceActivityStream : BaseMvpActivity<CallPresenter.Presenter>(), CallPresenter.CallView, GiftPopupWindow.GiftClickListener {
    /**
     * Call data from the intent; its direction picks the layout, and its channelID filters
     * acceptance events in onInviteAccepted, which reads it with !!, so it must be set before that
     * callback arrives.
     */
    private var voiceInfo: SingleVoiceInfo? = null
    private var userInfo: CallUserInfo? = null
    /**
     * Intent value, 0 when absent; 0 and 1 pick the auto or manual reporting calls, and the value
     * is also passed to presenter.setCallState.
     */
    private var autoMode: Int = 0
    /**
     * Set in initView and cleared to null by stopVibrator, so once stopped, later startVibrator
     * calls do nothing.
     */
    private var vibrator: Vibrator? = null
    /**
     * Item found selected by onSendGiftListener; onSendGift uses it to build the gift message
     * after the send result arrives.
     */
    private var selectedGift: GiftBean.PresentListBean? = null
    var giftPop: GiftPopupWindow? = null
    /**
     * Shared gift list: onGiftList refills it, onGiftItemClickListener moves the isSelector flag,
     * onSendGiftListener reads it.
     */
    private var giftList: ArrayList<GiftBean.PresentListBean> = arrayListOf()

    override val layoutId: Int
        get() = R.layout.activity_single_voice

    override fun createPresenter(): CallPresenter.Presenter = VoiceCallPresenter()

    override fun initView() {
        super.initView()
        // Keeps the display on while this window is shown, for the length of the call.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    override fun setListener() {
        // Each control gets its own listener object built with this activity.
        findViewById<View>(R.id.layout_accept).setOnClickListener(AcceptClickListener(this))
        findViewById<View>(R.id.layout_refuse).setOnClickListener(RefuseClickListener(this))
        findViewById<View>(R.id.layout_mute).setOnClickListener(MuteClickListener(this))
        findViewById<View>(R.id.layout_hang_up).setOnClickListener(CancelClickListener(this))
        findViewById<View>(R.id.layout_hands_free).setOnClickListener(HandsFreeClickListener(this))
        findViewById<View>(R.id.tv_voice_count_down).setOnClickListener(EndCallClickListener(this))
        findViewById<View>(R.id.iv_gift).setOnClickListener(GiftIconClickListener(this))
    }

    override fun onGiftGoRechargeCoinListener() {
        // Passes the presenter's coin balance to the recharge screen; also reached from
        // setBalanceNotEnoughViewStatus when the remaining time is zero or below.
        val availableCoins = presenter?.availableCoins!!
        RechargeCoinActivity.startWithCoin(this, availableCoins)
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).transparentStatusBar().init()
    }

    override val isImmersionBarEnabled: Boolean
        get() = true

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Reads the three extras written by start; missing extras leave voiceInfo and userInfo
        // null and autoMode 0, and the blocks below are then skipped.
        voiceInfo = intent.getParcelableExtra(EXTRA_VOICE_INFO)
        userInfo = intent.getParcelableExtra(EXTRA_CALL_USER_INFO)
        autoMode = intent.getIntExtra(EXTRA_IS_AUTO, 0)

        if (voiceInfo != null) {
            presenter?.setVoiceInfo(voiceInfo!!)
            val direction = voiceInfo!!.direction
            // CALL_OUT shows the outgoing layout and starts the presenter countdown; CALL_IN
            // starts vibration and shows the accept/refuse layout; any other direction value
            // leaves the layout as inflated.
            if (direction == SingleVoiceInfo.CallDirection.CALL_OUT.getValue()) {
                AppInitializer.reportCallOut()
                showCallOutView()
            } else if (direction == SingleVoiceInfo.CallDirection.CALL_IN.getValue()) {
                // autoMode 0 reports as auto and 1 as manual; other values report nothing.
                if (autoMode == 0) AppInitializer.reportCallInAuto()
                else if (autoMode == 1) AppInitializer.reportCallInManual()
                startVibrator()
                findViewById<TextView>(R.id.tv_talk_status).text = getString(R.string.chat_single_call_inviting_voice_call)
                findViewById<FrameLayout>(R.id.layout_call_in).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.layout_call_out_or_accept).visibility = View.GONE
            }
        }
        if (userInfo != null) {
            presenter?.fetchUserInfo(userInfo!!)
            ImageLoader.getInstance().load(userInfo!!.headerUrl).with(this)
                .error(R.drawable.login_avatar_default).placeholder(R.drawable.login_avatar_default)
                .into(findViewById<CircleImageView>(R.id.civ_header))
            findViewById<TextView>(R.id.tv_user_name).text = userInfo!!.name
        }
        // Runs whether or not the extras were present.
        presenter?.setCallState(autoMode)
        checkPermissions(arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE),
            VoiceCallStartCallback(this))
    }

    /**
     * Outgoing layout: mute and hands-free stay hidden and hang-up disabled until showWaitTime or
     * onInviteAccepted enables it.
     */
    private fun showCallOutView() {
        findViewById<FrameLayout>(R.id.layout_call_in).visibility = View.GONE
        findViewById<FrameLayout>(R.id.layout_call_out_or_accept).visibility = View.VISIBLE
        findViewById<TextView>(R.id.layout_mute).visibility = View.GONE
        findViewById<TextView>(R.id.layout_hands_free).visibility = View.GONE
        setCallHangUpEnable(false)
        presenter?.startCountdown()
    }

    /**
     * Shows the in-call controls, enabling mute, hands-free and hang-up.
     */
    fun showAcceptedView() {
        findViewById<FrameLayout>(R.id.layout_call_in).visibility = View.GONE
        findViewById<FrameLayout>(R.id.layout_call_out_or_accept).visibility = View.VISIBLE
        findViewById<TextView>(R.id.layout_mute).visibility = View.VISIBLE
        findViewById<TextView>(R.id.layout_hands_free).visibility = View.VISIBLE
        setCallHangUpEnable(true)
    }

    private fun updateGiftButtonVisibility() {
        // The gift icon shows only when the peer id is not a system id, the user is logged in and
        // StatusChecker is enabled; a null userInfo turns the id into the string "null".
        if (!RongIMUtils.isSystemId(userInfo?.id.toString()) && UserData.isLoggedIn()) {
            if (StatusChecker.isEnabled()) {
                findViewById<ImageView>(R.id.iv_gift).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.iv_gift).visibility = View.INVISIBLE
            }
        } else {
            findViewById<ImageView>(R.id.iv_gift).visibility = View.INVISIBLE
        }
    }

    override fun onInviteAccepted(channelID: String) {
        // Events for another channel are ignored; showConnecting forwards here too, so the same
        // check applies to it.
        if (!TextUtils.equals(channelID, voiceInfo!!.channelID)) return
        if (autoMode == 0) AppInitializer.reportAcceptAuto()
        else if (autoMode == 1) AppInitializer.reportAcceptManual()
        // Stops the ring sound before switching to the in-call controls and stopping the wait
        // countdown.
        MediaUtil.getInstance().stop()
        showToast(getString(R.string.chat_single_call_other_connect_call))
        presenter?.stopCountdown()
        setCallHangUpEnable(true)
        findViewById<TextView>(R.id.tv_talk_status).visibility = View.GONE
        findViewById<TextView>(R.id.layout_mute).visibility = View.VISIBLE
        findViewById<TextView>(R.id.layout_hands_free).visibility = View.VISIBLE
        updateGiftButtonVisibility()
    }

    /**
     * Shared exit for refusal, finishCall, zero balance and wait timeout; vibration stops before
     * the activity finishes.
     */
    override fun stopCallOrRefuse() {
        stopVibrator()
        finish()
    }

    override fun finishCall() = stopCallOrRefuse()

    override fun showConnecting(channel: String) = onInviteAccepted(channel)

    /**
     * Peer online status triggers sending the invitation.
     */
    override fun showUserOnline() = startVoiceInvitation()

    override fun showGift(data: SendGiftBean) = onSendGift(data)

    /**
     * Sends nothing unless both voiceInfo and userInfo are set; the extra bundles the current
     * user's and the peer's profile fields plus 1 or 0 from StatusChecker.
     */
    override fun startVoiceInvitation() {
        val info = voiceInfo
        val user = userInfo
        if (info != null && user != null) {
            val extra = CallInvitationExtra.buildExtra(
                info.callType, UserData.peekInstance().userId, UserData.peekInstance().name,
                UserData.peekInstance().sex, UserData.peekInstance().age, UserData.peekInstance().headUrl,
                UserData.peekInstance().city, user.id, user.name, user.sex, user.age,
                user.headerUrl, user.city, if (StatusChecker.isEnabled()) 1 else 0
            )
            presenter?.sendInvitation(info.calledAccount, info.channelID, extra)
        }
    }

    override fun setCallHangUpEnable(enable: Boolean) {
        findViewById<TextView>(R.id.layout_hang_up).isEnabled = enable
    }

    override fun onTimeUpdate(time: String) {
        findViewById<TextView>(R.id.tv_call_time).text = time
    }

    private fun startVibrator() {
        vibrator?.let {
            // hasVibrator exists only from API 11, so older versions vibrate without the check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                if (it.hasVibrator()) {
                    // Pattern waits 1000 ms, vibrates 750 ms, pauses 1500 ms, vibrates 750 ms;
                    // repeat index 0 loops the whole pattern until cancel is called.
                    it.vibrate(longArrayOf(1000, 750, 1500, 750), 0)
                }
            } else {
                it.vibrate(longArrayOf(1000, 750, 1500, 750), 0)
            }
        }
    }

    /**
     * Stops both ring and vibration without finishing the screen.
     */
    fun stopMediaRing() {
        MediaUtil.getInstance().stop()
        stopVibrator()
    }

    private fun stopVibrator() {
        vibrator?.let {
            it.cancel()
            vibrator = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Notifies the presenter through handleError before the ring and vibrator are stopped.
        presenter?.handleError("")
        MediaUtil.getInstance().stop()
        stopVibrator()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the popup balance on return, for example from the recharge screen; a null
        // presenter gives the text "null".
        giftPop?.balance = presenter?.availableCoins.toString()
    }

    override fun onBackPressed() {
        // 通话中禁止返回
    }

    /**
     * showTip false hides the countdown text; true with a null remindingTime changes nothing; a
     * positive value shows the formatted HTML tip; zero or below opens recharge and ends the call.
     */
    override fun setBalanceNotEnoughViewStatus(showTip: Boolean, remindingTime: Int?) {
        if (showTip) {
            if (remindingTime != null) {
                findViewById<TextView>(R.id.tv_voice_count_down).visibility = View.VISIBLE
                if (remindingTime > 0) {
                    val tip = getString(R.string.chat_single_call_over_call_for_no_balance)
                    // The two-argument fromHtml overload exists from API 24; older versions use
                    // the deprecated one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        findViewById<TextView>(R.id.tv_voice_count_down).text = Html.fromHtml(
                            String.format(tip, remindingTime), Html.FROM_HTML_MODE_COMPACT)
                    } else {
                        @Suppress("DEPRECATION")
                        findViewById<TextView>(R.id.tv_voice_count_down).text =
                            Html.fromHtml(String.format(tip, remindingTime))
                    }
                } else {
                    onGiftGoRechargeCoinListener()
                    stopCallOrRefuse()
                }
            }
        } else {
            findViewById<TextView>(R.id.tv_voice_count_down).visibility = View.GONE
        }
    }

    override fun showWaitTime(second: Long) {
        // With COUNT_DOWN_SECONDS 30: second 30 shows 10-(30-30)=10, second 25 shows 5, second 21
        // shows 1; from 20 down hang-up is enabled and the connecting text shown, and at 0 the
        // call ends.
        if (second > 20) {
            findViewById<TextView>(R.id.layout_hang_up).isEnabled = false
            findViewById<TextView>(R.id.tv_talk_status).text = String.format(
                getString(R.string.chat_single_call_beauty_connect_countdown),
                (10 - (COUNT_DOWN_SECONDS - second)))
        } else {
            findViewById<TextView>(R.id.layout_hang_up).isEnabled = true
            findViewById<TextView>(R.id.tv_talk_status).text = getString(R.string.chat_single_call_beauty_connecting)
        }
        if (second == 0L) {
            stopCallOrRefuse()
        }
    }

    override fun onGiftList(data: GiftBean) {
        giftList.clear()
        giftList.addAll(data.present_list)
        // Preselects the first gift so a send without a click has a target; an empty list selects
        // nothing.
        if (giftList.size > 0) giftList[0].isSelector = true
        // A new popup is built each time a gift list arrives and shown at the bottom of cl_voice.
        giftPop = GiftPopupWindow.GiftPopupBuilder(this)
            .layout(R.layout.gift_layout).width(ViewGroup.LayoutParams.WRAP_CONTENT)
            .height(ViewGroup.LayoutParams.MATCH_PARENT)
            .animationStyle(R.style.BottomDialog_AnimationStyle).build()
        giftPop?.let {
            it.setClickListener(this)
            it.setGiftList(giftList)
            it.showAtLocation(findViewById<ConstraintLayout>(R.id.cl_voice), Gravity.BOTTOM, 0, 0)
            it.balance = presenter?.availableCoins.toString()
        }
    }

    override fun onSendGift(sendGiftBean: SendGiftBean) {
        // Stores the coin balance returned with the send result, then recomputes the maximum call
        // seconds from the presenter's balance and updates the popup.
        UserData.peekInstance().fcoin = sendGiftBean.user_fcoin.toDouble()
        val coins = presenter?.availableCoins
        if (coins != null) {
            presenter?.computeMaxSeconds(coins)
            giftPop?.balance = coins.toString()
        }
        // No gift message is sent unless a gift was selected for sending.
        selectedGift?.let {
            presenter?.sendGiftMessage(this, getString(R.string.conversation_item_you_send),
                it.id, it.name, it.img_url, it.type, it.f_coin)
        }
    }

    override fun onSendGiftListener() {
        // With the flags set by onGiftList and onGiftItemClickListener at most one item is
        // selected, so at most one send or low-coin dialog results.
        for (tmpGift in giftList) {
            if (tmpGift.isSelector) {
                selectedGift = tmpGift
                // Example: a balance of 50 against f_coin 100 opens the low-coin dialog; a balance
                // of 100 sends the gift.
                if (presenter?.availableCoins!! < tmpGift.f_coin) {
                    CoinNotEnoughDialog.show(supportFragmentManager, GiftGoRechargeCoinListener(this))
                } else {
                    presenter?.sendGift(userInfo?.id.toString(), voiceInfo?.callerId.toString(), tmpGift.id)
                }
            }
        }
    }

    override fun onGiftItemClickListener(position: Int, adapter: BaseQuickAdapter<*, *>?) {
        for (i in giftList.indices) {
            // Clears every flag except the clicked position, then redraws all items.
            giftList[i].isSelector = i == position
        }
        adapter?.notifyDataSetChanged()
    }

    companion object {
        const val REFUSE_RING_FILE = "video_call_refuse.mp3"
        const val EXTRA_VOICE_INFO = "singleVoiceInfo"
        const val EXTRA_CALL_USER_INFO = "callUserInfo"
        const val EXTRA_IS_AUTO = "isAuto"
        const val CALL_RING_FILE = "video_call.mp3"
        /**
         * Full wait length used by showWaitTime to derive the displayed countdown.
         */
        const val COUNT_DOWN_SECONDS = 30

        @JvmStatic
        fun start(context: Context, info: SingleVoiceInfo, userInfo: CallUserInfo, isAuto: Int) {
            val intent = Intent(context, SingleVoiceActivityStream::class.java)
            intent.putExtra(EXTRA_VOICE_INFO, info)
            intent.putExtra(EXTRA_CALL_USER_INFO, userInfo)
            intent.putExtra(EXTRA_IS_AUTO, isAuto)
            // NEW_TASK allows launching from a non-activity context; CLEAR_TOP closes activities
            // above an existing instance in the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
