/*
 * Hosts a one-to-one IM chat. The URI names the partner and the title. The IM fragment draws the
 * messages and asks this screen before it sends anything. The presenter loads the last greeting's
 * replies, the partner's profile and the call details. The locked flag is set only through
 * updateBottomState and is read by the bottom bar and by every toggle callback, so the stamp
 * prompt and the blocking always agree. Sending a gift runs in order through the list, the
 * selection, the balance check, the server send and the IM message in showSendGift; giftList and
 * selectedGift carry the state between these steps.
 */
package com.vallaria.chat.ui.message.conversation

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.vallaria.chat.R
import com.vallaria.chat.app.UserData
import com.vallaria.chat.base.BaseMvpActivity
import com.vallaria.chat.common.StatusChecker
import com.vallaria.chat.config.ChatConfig
import com.vallaria.chat.gift.GiftPopupWindow
import com.vallaria.chat.helper.CoinNotEnoughDialog
import com.vallaria.chat.model.bean.CallUserInfo
import com.vallaria.chat.model.bean.GiftBean
import com.vallaria.chat.model.bean.SendGiftBean
import com.vallaria.chat.sdk.im.RongIMUtils
import com.vallaria.chat.sdk.im.policy.MessageExtra
import com.vallaria.chat.sdk.voice.AgoraUtil
import com.vallaria.chat.sdk.voice.SingleVoiceInfo
import com.vallaria.chat.ui.coin.recharge.RechargeCoinActivity
import com.vallaria.chat.ui.voice.SingleVoiceActivityStream
import com.vallaria.chat.widget.CustomDialog
import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage

/**
 * The chat with one user, opened by the IM for rong://<package>/conversation/<type>?targetId=&title=:
 * the IM's conversation (MyConversationFragment), the quick replies of the last greeting, the voice
 * call and gift actions, and the recharge prompts. ConversationHandler hands live calls to the host.
 */
class ConversationActivity : BaseMvpActivity<ConversationContract.ConversationPresenterContract>(),
    ConversationContract.ConversationView, MyConversationFragment.ToggleClickListener,
    GiftPopupWindow.GiftClickListener, View.OnClickListener {

    /**
     * Read from the launching URI in initView. It is null when the URI has no targetId, and then
     * no profile request is made.
     */
    var targetId: String? = null
        private set
    private var conversationTitle: String? = null
    /**
     * True while the stamp prompt covers the input. Every toggle callback returns it, so the IM
     * fragment is blocked exactly while the prompt shows.
     */
    private var locked = false
    val handler = ConversationHandler(this)
    /**
     * Filled only by showGift. Each item's isSelector flag is the selection, and
     * onGiftItemClickListener keeps at most one of them set.
     */
    private val giftList = ArrayList<GiftBean.PresentListBean>()
    /**
     * Remembered when a gift is sent, so that showSendGift can post the IM message for it once the
     * server confirms.
     */
    private var selectedGift: GiftBean.PresentListBean? = null
    /**
     * Built on the first show and reused after that.
     */
    private var giftPop: GiftPopupWindow? = null

    override val layoutId: Int
        get() = R.layout.activity_conversation

    override fun createPresenter(): ConversationContract.ConversationPresenterContract = ConversationPresenter()

    override fun initView() {
        super.initView()
        targetId = intent.data?.getQueryParameter("targetId")
        conversationTitle = intent.data?.getQueryParameter("title")
        val fragment = MyConversationFragment()
        fragment.setOnToggleClickListener(this)
        // commitAllowingStateLoss lets the fragment be added even after the state has been saved,
        // instead of throwing.
        supportFragmentManager.beginTransaction().replace(R.id.fl_conversation, fragment).commitAllowingStateLoss()
        findViewById<RecyclerView>(R.id.rv_reply).layoutManager = LinearLayoutManager(this)
    }

    override fun setListener() {
        findViewById<View>(R.id.iv_back).setOnClickListener(this)
        findViewById<View>(R.id.tv_call).setOnClickListener(this)
        findViewById<View>(R.id.tv_gift).setOnClickListener(this)
        findViewById<View>(R.id.tv_chat_locked).setOnClickListener(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // The bottom is locked when the user is not logged in and StatusChecker rejects the
        // partner. The replies stay hidden (false) until showMessageExtra has some to show.
        updateBottomState(!UserData.isLoggedIn() && !StatusChecker.check(targetId), false, ChatConfig.current())
        // The target id is handed over before the requests that follow.
        presenter?.setTargetId(targetId)
        presenter?.getLastMessage()
        // Service and system accounts have no profile, so no gifts either.
        targetId?.takeUnless { RongIMUtils.isSystemId(it) }?.let { presenter?.getUserInfo(it.toLong()) }
    }

    override fun setTitle() {
        showTitle(null)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()
            R.id.tv_call -> showVoiceCallDialog()
            R.id.tv_gift -> showGiftPopup()
            R.id.tv_chat_locked -> showStampDialog()
        }
    }

    /**
     * A call needs the coins of its first time unit; the server's /talk decides the rest.
     */
    private fun showVoiceCallDialog() {
        // Example: with 30 coins and a first unit costing 50, the recharge dialog opens; with 50
        // coins or more, the call dialog opens.
        if (UserData.getInstance().fcoin < AgoraUtil.getAudioTalkPayFcoin()) {
            CoinNotEnoughDialog.showRechargeDialog(supportFragmentManager, RechargeCoinClickListener(this))
        } else {
            CoinNotEnoughDialog.showCallDialog(supportFragmentManager, VoiceCallClickListener(this))
        }
    }

    private fun showStampDialog() {
        CustomDialog().setContent(getString(R.string.conversation_stamp_content))
            .setNegativeButton(getString(R.string.dialog_cancel), null)
            .setPositiveButton(getString(R.string.conversation_buy_stamp), RechargeStampClickListener(this))
            .show(supportFragmentManager, "stamp")
    }

    /**
     * Nothing shows until the partner's gift list has loaded.
     */
    private fun showGiftPopup() {
        if (giftList.isEmpty()) return
        // The popup is built only once. Its listener, list and balance are set again on every
        // show, so it reflects the latest gifts and coins.
        val pop = giftPop ?: GiftPopupWindow.GiftPopupBuilder(this)
            .layout(R.layout.gift_layout).width(ViewGroup.LayoutParams.MATCH_PARENT)
            .height(ViewGroup.LayoutParams.WRAP_CONTENT)
            .animationStyle(R.style.BottomDialog_AnimationStyle).build()
        giftPop = pop
        pop.setClickListener(this)
        pop.setGiftList(giftList)
        // The balance is shown as a whole number.
        pop.balance = UserData.getInstance().fcoin.toInt().toString()
        pop.showAtLocation(findViewById<View>(R.id.ll_conversation), Gravity.BOTTOM, 0, 0)
    }

    /**
     * Sends a quick reply as the user's own text, with the extra that the greeting asked for.
     */
    fun sendReplyMessage(content: String, replayExtra: String?) {
        val textMessage = TextMessage.obtain(content)
        textMessage.extra = replayExtra
        // The message goes to a private conversation with the partner. No push text, push data or
        // callback is given, so the send result is not seen here.
        RongIM.getInstance().sendMessage(
            Message.obtain(targetId, Conversation.ConversationType.PRIVATE, textMessage), null, null, null
        )
    }

    /**
     * locked covers the input with the stamp prompt; showReply shows the quick replies.
     */
    fun updateBottomState(locked: Boolean, showReply: Boolean, config: ChatConfig) {
        this.locked = locked
        findViewById<View>(R.id.tv_chat_locked).visibility = if (locked) View.VISIBLE else View.GONE
        // Locking wins: with locked true and showReply true, the replies are still hidden.
        findViewById<View>(R.id.rv_reply).visibility = if (showReply && !locked) View.VISIBLE else View.GONE
    }

    override fun showMessageExtra(extra: MessageExtra) {
        // A new adapter for each greeting replaces the old one. Its click listener gets this
        // greeting's extra.
        val adapter = ReplyAdapter()
        adapter.setNewData(extra.replayContent)
        adapter.setOnItemClickListener(ReplyItemClickListener(this, adapter, extra))
        findViewById<RecyclerView>(R.id.rv_reply).adapter = adapter
        // Keeps the current lock state and only turns the replies on.
        updateBottomState(locked, true, ChatConfig.current())
    }

    override fun showCallUser(callUserInfo: CallUserInfo) {
        // The call user is not read. The coin check runs again before the call dialog opens.
        showVoiceCallDialog()
    }

    override fun showCallVoice(singleVoiceInfo: SingleVoiceInfo, callUser: CallUserInfo) {
        SingleVoiceActivityStream.start(this, singleVoiceInfo, callUser, 0)
    }

    override fun showGift(gift: GiftBean) {
        // Clearing first makes each load replace the previous list instead of adding to it.
        giftList.clear()
        giftList.addAll(gift.present_list)
        // The first gift is preselected so sending works without a tap.
        if (giftList.size > 0) giftList[0].isSelector = true
    }

    override fun showSendGift(sendGift: SendGiftBean) {
        // The server's balance after the gift replaces the local one, both in UserData and in an
        // open popup.
        UserData.getInstance().fcoin = sendGift.user_fcoin
        giftPop?.balance = sendGift.user_fcoin.toInt().toString()
        // The IM gift message goes out only after the server has accepted the gift.
        selectedGift?.let {
            presenter?.sendGiftRongImMessage(this, getString(R.string.conversation_item_you_send),
                it.id, it.name, it.img_url, it.type, it.f_coin)
        }
    }

    override fun dismissDialog() {
        // Closes every dialog fragment of this screen, without failing after the state is saved,
        // and then the gift popup.
        supportFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach { it.dismissAllowingStateLoss() }
        giftPop?.dismiss()
    }

    /**
     * The partner's state (such as typing) replaces the title while it lasts; null restores it.
     */
    override fun showTitle(message: String?) {
        // Without a title in the URI, the target id is shown.
        findViewById<TextView>(R.id.tv_title).text = message ?: conversationTitle ?: targetId
    }

    override fun hideLoading() {
        showLoadingDialog(false)
    }

    override fun onGiftGoRechargeCoinListener() {
        RechargeCoinActivity.start(this)
    }

    override fun onSendGiftListener() {
        // Nothing happens when no gift is selected.
        val gift = giftList.firstOrNull { it.isSelector } ?: return
        selectedGift = gift
        // Example: a 100-coin gift with 80 coins shows the recharge dialog; with 100 coins the
        // gift is sent.
        if (UserData.getInstance().fcoin < gift.f_coin) {
            CoinNotEnoughDialog.show(supportFragmentManager, RechargeCoinDialogListener(this))
        } else {
            targetId?.let { presenter?.sendGift(it, null, gift.id) }
        }
    }

    override fun onGiftItemClickListener(position: Int, adapter: BaseQuickAdapter<*, *>?) {
        for (i in giftList.indices) {
            // Example: tapping position 2 of four gifts leaves only index 2 selected.
            giftList[i].isSelector = i == position
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * While the bottom is locked, sending shows the stamp prompt instead; otherwise the IM sends.
     */
    override fun onSendToggleClick(v: View, text: String): Boolean {
        if (locked) showStampDialog()
        return locked
    }

    /**
     * Returns locked, as onSendToggleClick does, so voice input is blocked while locked, but with
     * no prompt.
     */
    override fun onVoiceInputToggleTouch(v: View, event: MotionEvent): Boolean = locked

    /**
     * Resending a failed message is blocked in the same way while locked.
     */
    override fun onResendItemClick(message: Message): Boolean = locked

    /**
     * Picked images are blocked from sending in the same way while locked.
     */
    override fun onImageResult(mSelectedListMap: LinkedHashMap<String, Int>, selectedOriginal: Boolean): Boolean = locked
}
