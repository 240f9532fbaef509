/*
 * Shows one user's profile and lets the viewer like, skip, greet, chat with or call that user. It
 * works either on a single user whose id came in the intent, or on a queue of users. The presenter
 * fills the queue through showUserList or showMoreData, and showNextUser takes users from its
 * front one at a time. Each request goes out through the presenter, and the result comes back in
 * showUserInfo, which fills the views and loads the photo pager. The state shared between
 * callbacks and clicks lives in currentUser, personData, skipRepeatedUser, callAvailable and the
 * tag on the greet layout, which onClick reads to pick an action.
 */
package com.vallaria.chat.ui.user.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.vallaria.chat.R
import com.vallaria.chat.app.MyApplication
import com.vallaria.chat.app.UserData
import com.vallaria.chat.config.ChatConfig
import com.vallaria.chat.common.StatusChecker
import com.vallaria.chat.base.BaseMvpActivity
import com.vallaria.chat.event.RxBus
import com.vallaria.chat.event.UserCenterEvent
import com.vallaria.chat.helper.CoinNotEnoughDialog
import com.vallaria.chat.helper.GenderHelper
import com.vallaria.chat.model.bean.CallUserInfo
import com.vallaria.chat.model.bean.LocalPersonBean
import com.vallaria.chat.model.bean.SayHelloBean
import com.vallaria.chat.model.bean.ViewUserInfoBean
import com.vallaria.chat.sdk.im.RongIMUtils
import com.vallaria.chat.sdk.im.policy.IMPolicy
import com.vallaria.chat.sdk.voice.AgoraUtil
import com.vallaria.chat.sdk.voice.SingleVoiceInfo
import com.vallaria.chat.ui.photo.ImagePagerAdapter
import com.vallaria.chat.ui.user.UserCenterContract
import com.vallaria.chat.ui.user.UserCenterFragmentStream
import com.vallaria.chat.ui.user.UserCenterPresenter
import com.vallaria.chat.ui.voice.SingleVoiceActivityStream
import com.vallaria.chat.widget.BetterScrollView
import com.vallaria.chat.widget.BetterViewPager
import com.vallaria.chat.widget.CustomDialog
import com.vallaria.chat.widget.CustomPopupWindow
import com.vallaria.chat.widget.GreetToast
import com.vallaria.chat.widget.ViewPagerIndicator
import io.rong.imlib.model.Conversation

/**
 * Serves as the presenter's view, so all data arrives through the override callbacks, and as the
 * one click listener for every button wired in setListener.
 */
class UserDetailActivityStream : BaseMvpActivity<UserCenterContract.Presenter>(), UserCenterContract.View, View.OnClickListener {

    /**
     * Set by a dislike and by a like that sends a greeting, and read in showUserInfo. It is
     * cleared only when the returned user's id equals userId, so otherwise it stays set.
     */
    var skipRepeatedUser: Boolean = false
    /**
     * -1 means no user id was passed. That choice decides whether refresh requests this user or a
     * random one, and whether titleBarHeight is zero.
     */
    var userId: Long = -1L

    /**
     * The queue of upcoming users; showNextUser removes entries from the front of its persons
     * list, so the list shrinks with each call.
     */
    private var personData: LocalPersonBean? = null
    internal var currentUser: ViewUserInfoBean.UserBean? = null
    private var indicator: ViewPagerIndicator? = null
    private var imageAdapter: ImagePagerAdapter? = null
    /**
     * Only its parity is read: even shows the block label in the more-menu, odd shows the
     * cancel-block label.
     */
    internal var blockState: Int = 0
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so the
     * delayed runnables from onGreetSuccess run there.
     */
    private val handler = Handler()
    /**
     * Recomputed on every onResume by switchBottomUI; while true, the like button opens the
     * voice-call dialog instead of sending a greeting.
     */
    private var callAvailable: Boolean = false

    override val layoutId: Int
        get() = R.layout.user_detail

    override fun initView() {
        super.initView()
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_data_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_dislike).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_like).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_voice).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_chat_or_say_hello).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivMore).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_live).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_chat).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_call).setOnClickListener(this)
    }

    override fun onClickLoadFailedView() {
        refresh()
    }

    override fun setTitle() {
    }

    /**
     * Used as the retry for the load-failed view; it repeats the same choice initData makes from
     * userId.
     */
    fun refresh() {
        if (userId != -1L) {
            presenter?.requestUser(userId)
        } else {
            presenter?.loadRandomUser()
        }
    }

    /**
     * The chat argument is ignored. Only for a VIP does this force the greet layout's tag to
     * PRIVATE_CHAT_TAG and its label to chat, so onClick opens a conversation instead of greeting.
     */
    override fun refreshBottomButtonStatus(chat: Boolean) {
        if(UserData.isVip()){
            val view = findViewById<LinearLayout>(R.id.layout_chat_or_say_hello)
            view.tag = PRIVATE_CHAT_TAG
            val tv = findViewById<TextView>(R.id.tv_chat_or_say_hello)
            tv.text = getString(R.string.social_action_chat)
        }
    }

    /**
     * Tags the greet button by whether the shown user was greeted; for a VIP it stays the chat
     * button.
     */
    override fun setLoadingVisible(visible: Boolean) {
        // The tag is set first and refreshBottomButtonStatus runs after it, so for a VIP the
        // private-chat tag always wins. A non-VIP is left with SAY_HELLO_TAG when visible is true
        // and ALREADY_SAY_HELLO_TAG otherwise.
        findViewById<LinearLayout>(R.id.layout_chat_or_say_hello).tag = if (visible) SAY_HELLO_TAG else ALREADY_SAY_HELLO_TAG
        refreshBottomButtonStatus(!visible)
    }

    /**
     * getLongExtra returns a non-null Long that falls back to -1, so the let below always assigns,
     * and userId stays -1 when no extra was sent.
     */
    private var userIdArg: Long? = 0

    /**
     * A VIP loses like and dislike; a non-VIP keeps like but loses layout_chat_or_voice1. When a
     * specific user id was passed, like is hidden for everyone and that profile is requested at
     * once.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        userIdArg = intent.getLongExtra(USER_ID_EXTRA, -1L)
        userIdArg?.let { userId = it }
        if (UserData.isVip()) {
            findViewById<ImageView>(R.id.iv_like).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_dislike).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.iv_like).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layout_chat_or_voice1).visibility = View.GONE
        }
        if (userId != -1L) {
            presenter?.requestUser(userId)
            findViewById<ImageView>(R.id.iv_like).visibility = View.GONE
        }
    }

    override fun createPresenter(): UserCenterContract.Presenter {
        return UserCenterPresenter()
    }

    /**
     * Zero when the screen was opened for a given user, otherwise the standard title bar
     * dimension.
     */
    override val titleBarHeight: Float
        get() = if (userId != -1L) {
            0f
        } else {
            resources.getDimension(R.dimen.title_bar_height)
        }

    /**
     * With no queue yet it asks for the first user. With a non-empty persons list it removes the
     * head and requests it: for ids [7, 9], user 7 is requested and [9] remains. With an empty
     * list it loads more if isHas_next is set, and a random user if not.
     */
    private fun showNextUser() {
        if (personData == null) {
            presenter?.loadFirstUser()
        } else {
            var nextUser: LocalPersonBean.PersonsBean? = null
            personData?.persons?.let {
                if (it.size > 0) {
                    if (personData != null) {
                        val persons = personData!!.persons
                        if (persons != null) {
                            nextUser = persons.removeAt(0)
                        }
                    }
                    nextUser?.let {
                        presenter?.requestUser(it.user_id)
                    }
                } else {
                    if (personData != null && personData!!.isHas_next) {
                        presenter?.loadMoreUsers()
                    } else {
                        presenter?.loadRandomUser()
                    }
                }
                // Returning here keeps the fallback below for the case where persons is null,
                // which has the same load-more or random choice.
                return
            }
            if (personData != null && personData!!.isHas_next) {
                presenter?.loadMoreUsers()
            } else {
                presenter?.loadRandomUser()
            }
        }
    }

    /**
     * A new popup is built on each tap of the more button and anchored below it; the block and
     * report rows get their own listeners holding this activity and the popup.
     */
    private fun initPop() {
        val customPopWindow = CustomPopupWindow.Builder(MyApplication.currentActivity())
                .setContentView(R.layout.yh_user_othershome_pop)
                .setheight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setwidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .build()
        val tv = customPopWindow
                .getItemView(R.id.user_othershome_pop_block_tx) as TextView
        // For example, a blockState of 3 is odd, so the row reads as cancel-block.
        if (blockState % 2 == 0) {
            tv.text = getString(R.string.btn_common_black)
        } else {
            tv.text = getString(R.string.other_home_cancel_black)
        }
        customPopWindow
                .getItemView(R.id.user_othershome_pop_block_ll).setOnClickListener(BlockToggleClickListener(this, tv, customPopWindow))
        customPopWindow
                .getItemView(R.id.user_othershome_pop_report_ll).setOnClickListener(ReportSuccessClickListener(this, customPopWindow))
        customPopWindow.showAsDropDown(findViewById<ImageView>(R.id.ivMore))
    }

    /**
     * Replaces the whole queue, dropping any entries left in the old one, and then advances to the
     * next user.
     */
    override fun showMoreData(data: LocalPersonBean) {
        personData = data
        showNextUser()

    }

    /**
     * The like button becomes a call button only when all three checks pass: the user is a VIP,
     * StatusChecker reports available and AgoraUtil reports online. It runs on each onResume, so
     * changes made while away take effect on return.
     */
    private fun switchBottomUI() {
        if (UserData.isVip() && StatusChecker.isAvailable() && AgoraUtil.isOnline()) {
            findViewById<ImageView>(R.id.iv_like).setImageResource(R.drawable.near_ic_talk)
            callAvailable = true
        } else {
            findViewById<ImageView>(R.id.iv_like).setImageResource(R.drawable.near_ic_like)
            callAvailable = false
        }
    }

    /**
     * A balance below the per-call price opens the recharge dialog, and an equal or larger balance
     * opens the call confirmation. For example, 5 coins against a price of 10 leads to recharge.
     */
    private fun showVoiceCallDialog() {
        if (UserData.peekInstance().fcoin < AgoraUtil.getAudioTalkPayFcoin()) {
            CoinNotEnoughDialog.showRecharge(supportFragmentManager, RechargeDialogClickListener(this))
        } else {
            CoinNotEnoughDialog.showCallConfirm(supportFragmentManager, VoiceCallDialogClickListener(this))
        }
    }

    override fun showEmptyView() {
        setRefreshing(true)
    }

    /**
     * Once a profile is shown, the chat icon always appears, and the live icon appears only for a
     * non-VIP.
     */
    private fun setCallButtonStatus(){
        findViewById<ImageView>(R.id.iv_chat).visibility = View.VISIBLE
        if(UserData.isVip()){
            findViewById<ImageView>(R.id.iv_live).visibility = View.GONE
        }else{
            findViewById<ImageView>(R.id.iv_live).visibility = View.VISIBLE
        }
    }

    /**
     * currentUser is assigned before the skip check, so a skipped profile is still the current
     * user until the next one arrives.
     */
    override fun showUserInfo(data: ViewUserInfoBean) {
        currentUser = data.user
        // A profile that comes back as the launch user after a like or dislike (skipRepeatedUser set) is
        // skipped once, so the queue moves on instead of showing that user again.
        if (currentUser?.user_id == userId && skipRepeatedUser) {
            skipRepeatedUser = false
            showNextUser()
        } else {
            currentUser = data.user
            currentUser?.run {
                findViewById<TextView>(R.id.tv_name).text = this.name
                findViewById<TextView>(R.id.tv_nickname).text = this.name
                findViewById<TextView>(R.id.tv_user_id).text = this.user_id.toString()
                findViewById<TextView>(R.id.tv_sign).text = this.signature
                findViewById<TextView>(R.id.tv_age).text = this.age.toString()
                GenderHelper.showGender(this@UserDetailActivityStream, findViewById<TextView>(R.id.tv_age),this.sex )
                // Values that truncate to 0 leave the distance view untouched. Otherwise the value
                // is divided by 1000 and formatted to two decimals in the default locale: 1534
                // becomes 1.53km.
                if (this.distance.toInt() != 0) {
                    findViewById<TextView>(R.id.tv_distance).visibility = View.VISIBLE
                    val strDistance = String.format("%.2f", this.distance / 1000)
                    findViewById<TextView>(R.id.tv_distance).text = strDistance + "km"
                }
                // A value of 0 hides the row; any other value is used directly as an index into
                // ChatConfig.temperaments, and emotional_state works the same way below.
                if (this.temperament == 0) {
                    findViewById<LinearLayout>(R.id.temperament_view).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tv_temperament).text = ChatConfig.temperaments[this.temperament]
                }
                if (this.emotional_state == 0) {
                    findViewById<LinearLayout>(R.id.love_status_view).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tv_love_status).text = ChatConfig.emotionalStates[this.emotional_state]
                }
                if (TextUtils.isEmpty(this.hobby)) {
                    findViewById<LinearLayout>(R.id.hobby_view).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tv_hobby).text = this.hobby
                }
                if (TextUtils.isEmpty(this.job)) {
                    findViewById<LinearLayout>(R.id.occupation_view).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tv_occupation).text = this.job
                }
                if (this.height == 0) {
                    findViewById<LinearLayout>(R.id.height_view).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tv_height).text = this.height.toString() + "cm"
                }
                if (this.weight == 0) {
                    findViewById<LinearLayout>(R.id.weight_view).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tv_weight).text = this.weight.toString() + "kg"
                }
            }
            // This runs only when data.pic is non-null. The head image becomes the first page and
            // each picture follows, so a head image and two pictures make three pages and a
            // three-dot indicator.
            data.pic?.let {
                val pictureList = ArrayList<String>()
                data.user?.let {
                    pictureList.add(it.head_url_src)
                }
                it.forEach {
                    pictureList.add(it.img_url)
                }
                if (imageAdapter == null) {
                    imageAdapter = ImagePagerAdapter(this, pictureList)
                } else {
                    imageAdapter?.setData(pictureList)
                }
                findViewById<BetterViewPager>(R.id.vp_image)
                        .adapter = imageAdapter
                findViewById<LinearLayout>(R.id.ll_indicator).removeAllViews()
                //防止多次切换到本页面 实例化多个指示器对象，所以需要先remove再重新实例化
                if (pictureList.size > 1) {
                    // The previous indicator is detached before a new one is attached, so only one
                    // listener drives the dots; with a single picture no new indicator is made.
                    if (indicator != null) {
                        findViewById<BetterViewPager>(R.id.vp_image).removeOnPageChangeListener(indicator!!)
                    }
                    indicator = ViewPagerIndicator(this, findViewById<LinearLayout>(R.id.ll_indicator), pictureList.size)
                    findViewById<BetterViewPager>(R.id.vp_image).addOnPageChangeListener(indicator!!)
                }
            }
            // Scrolls back to the top so each new profile starts at its header.
            findViewById<BetterScrollView>(R.id.scroll_view).smoothScrollTo(0, 0)
            // The !! throws if data.user is null; the detail request uses the same user id that
            // was just shown.
            presenter?.requestUserDetail(data.user!!.user_id)
            setCallButtonStatus()
        }
    }

    override fun showUserList(data: LocalPersonBean) {
        personData = data
        showNextUser()
    }


    override fun callUser(voiceInfo: SingleVoiceInfo, callUserInfo: CallUserInfo) {
        SingleVoiceActivityStream.start(this, voiceInfo, callUserInfo, 0)
    }

    /**
     * The greet layout is disabled and hello_step is reset to 0. A null currentUser turns the id
     * into the string "null" for the IM message. After 500 ms the greet-state runnable runs, and
     * the like button stays disabled until a runnable holding the toast is posted after 1000 ms.
     */
    override fun onGreetSuccess(data: SayHelloBean) {
        findViewById<LinearLayout>(R.id.layout_chat_or_say_hello).isEnabled = false
        currentUser?.hello_step = 0
        IMPolicy.sendGreetPolicyMsg(currentUser?.user_id.toString(), data)
        currentUser?.let {
            handler.postDelayed(RefreshGreetStateRunnable(it, this@UserDetailActivityStream), 500)
        }
        val toast = GreetToast.show(this@UserDetailActivityStream)
        findViewById<ImageView>(R.id.iv_like).isEnabled = false
        handler.postDelayed(EnableLikeButtonRunnable(this, toast), 1000)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_data_back -> {
                finish()
            }
            R.id.iv_dislike -> {
                // skipRepeatedUser marks that the user acted on this profile, so showUserInfo skips it if it
                // is returned again.
                skipRepeatedUser = true
                showNextUser()
            }
            R.id.iv_like -> {//喜欢/聊天
                // A call leaves skipRepeatedUser alone; only the greeting path, which always sends
                // step 1, marks the profile to be skipped.
                if (callAvailable) {
                    showVoiceCallDialog()
                } else {
                    skipRepeatedUser = true
                    currentUser?.let {
                        presenter?.sendGreet(it.user_id, it.sex, 1)
                    }
                }
            }
            R.id.layout_voice -> {//语音
                showVoiceCallDialog()
            }
            R.id.layout_chat_or_say_hello -> {//私聊/问好
                currentUser?.let {
                    // The layout's tag picks the action: SAY_HELLO_TAG greets with the user's
                    // current hello_step, PRIVATE_CHAT_TAG opens a private conversation, and
                    // ALREADY_SAY_HELLO_TAG does nothing.
                    if (SAY_HELLO_TAG == findViewById<LinearLayout>(R.id.layout_chat_or_say_hello).tag)
                        presenter?.sendGreet(it.user_id, it.sex, it.hello_step)
                    else if (PRIVATE_CHAT_TAG == findViewById<LinearLayout>(R.id.layout_chat_or_say_hello).tag) {
                        RongIMUtils.startConversation(this, Conversation.ConversationType.PRIVATE, it.user_id.toString(), it.name?:"")
                    } else {}
                }
            }
            R.id.ivMore -> {
                initPop()
            }
            // A VIP tap does nothing here; setCallButtonStatus hides this icon for VIPs anyway.
            R.id.iv_live -> {
                if (!UserData.isVip()){
                    showVip(1)
                }
            }
            R.id.iv_chat -> {
                if(UserData.isVip()){
                    currentUser?.let {
                        RongIMUtils.startConversation(this, Conversation.ConversationType.PRIVATE, it.user_id.toString(), it.name?:"")
                    }
                }else{
                    showVip(0)
                }
            }
            R.id.iv_call -> { //语音
                if(UserData.isVip()){
                    showVoiceCallDialog()
                }else{
                    showVip(2)
                }
            }
        }
    }

    /**
     * 0 chooses the chat message, 1 the live message, and any other value the call message. The
     * confirm button's listener holds this activity, and the other button gets an empty listener.
     */
    fun showVip(num: Int) {
        var string: String
        if(num == 0){
            string = getString(R.string.user_add_vip_msg)
        }else if(num == 1){
            string = getString(R.string.user_add_vip_live)
        }else{
            string = getString(R.string.user_add_vip_call)
        }
        CustomDialog().setContent(string)
                .setContentColor(R.color.theme_color)
                .setPositiveButton(getString(R.string.user_add_vip_ok), VipDialogClickListener(this))
                .setNegativeButton(getString(R.string.user_add_vip_wait), EmptyDialogClickListener())
                .show(supportFragmentManager, "uservip")
    }


    /**
     * The profile is requested again only when the id differs from the one on screen, so a
     * repeated id causes no reload.
     */
    override fun showNewUser(id: Long) {
        if (currentUser == null || currentUser?.user_id != id) {
            presenter?.requestUser(id)
        }
    }

    /**
     * A UserCenterEvent, keyed by the UserCenterFragmentStream class name and carrying the last
     * shown user's id, is posted on the RxBus only if a profile was ever shown.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (currentUser != null) {
            val event = UserCenterEvent(UserCenterFragmentStream::class.java.name)
            event.setUserId(currentUser!!.user_id)
            RxBus.getDefault().post(event)
        }
    }

    override fun onResume() {
        super.onResume()
        switchBottomUI()
    }

    companion object {

        /**
         * The key start writes the id under and initData reads it from.
         */
        const val USER_ID_EXTRA = "user_id"

        @JvmStatic
        fun start(context: Context, userId: Long) {
            val intent = Intent(context, UserDetailActivityStream::class.java)
            intent.putExtra(USER_ID_EXTRA, userId)
            context.startActivity(intent)
        }

        /**
         * The three tag values are compared with equals in onClick; ALREADY_SAY_HELLO_TAG matches
         * neither action branch.
         */
        const val SAY_HELLO_TAG = "say_hello"
        const val ALREADY_SAY_HELLO_TAG = "already_say_hello"
        const val PRIVATE_CHAT_TAG = "private_chat"

    }
}
