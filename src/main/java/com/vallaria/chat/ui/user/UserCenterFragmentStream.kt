/*
 * Shows one user at a time: either a fixed user passed in the arguments, or users drawn from pages
 * the presenter loads. A dislike pops the next cached user and asks the presenter for it. The
 * presenter answers through showUserInfo, which either renders the photo and requests details, or
 * skips once more when the same user comes back after a skip or a greet. The like button greets
 * the user, or opens the voice call dialog when the user is logged in and StatusChecker reports
 * available. Its mode is rechecked on resume and whenever the fragment is shown again.
 */
package com.vallaria.chat.ui.user

import android.os.Bundle
import android.os.Handler
import android.view.View
import com.vallaria.chat.R
import com.vallaria.chat.app.UserData
import com.vallaria.chat.common.StatusChecker
import com.vallaria.chat.base.BaseFragment
import com.vallaria.chat.helper.CoinNotEnoughDialog
import com.vallaria.chat.model.bean.CallUserInfo
import com.vallaria.chat.model.bean.LocalPersonBean
import com.vallaria.chat.model.bean.SayHelloBean
import com.vallaria.chat.model.bean.ViewUserInfoBean
import com.vallaria.chat.sdk.im.policy.IMPolicy
import com.vallaria.chat.sdk.voice.AgoraUtil
import com.vallaria.chat.sdk.voice.SingleVoiceInfo
import com.vallaria.chat.ui.user.detail.UserDetailActivityStream
import com.vallaria.chat.ui.voice.SingleVoiceActivityStream
import com.vallaria.chat.widget.GreetToast
import com.vallaria.chat.widget.imageloader.ImageLoader
import kotlinx.android.synthetic.main.fragment_user_center.*

class UserCenterFragmentStream : BaseFragment<UserCenterContract.Presenter>(),
    UserCenterContract.View, View.OnClickListener {

    // -1 means no fixed user. After that it holds the id of the last rendered user, which
    // showUserInfo compares to spot a repeat.
    var userId = -1L
    internal var currentUser: ViewUserInfoBean.UserBean? = null
    // The page of users still to show; showNextUser removes entries from its front.
    private var localPersons: LocalPersonBean? = null
    private val handler = Handler()

    // True when the like button acts as a call button; only updateLikeButton sets it.
    private var isCallStatus = false

    override val layoutId: Int
        get() = R.layout.fragment_user_center

    override fun initData() {
        super.initData()
        // A fixed user is loaded directly; otherwise the first page starts the stream.
        if (userId != -1L) {
            presenter?.requestUser(userId)
        } else {
            presenter?.loadFirstUser()
        }
    }

    override fun initView() {
        // newInstance stores the id as a Long, so the cast matches. With no arguments, userId
        // stays -1.
        val id = arguments?.get(USER_ID_KEY)
        if (id != null) {
            userId = id as Long
        }
        // 查看指定用户时隐藏喜欢/不喜欢按钮
        if (userId != -1L) {
            iv_like.visibility = View.GONE
            iv_dislike1.visibility = View.GONE
        }
    }

    override val titleBarHeight: Float
        get() = if (userId != -1L) {
            0F
        } else resources.getDimension(R.dimen.title_bar_height)

    override fun onClickLoadFailedView() {
        refresh()
    }

    override fun setListener() {
        iv_image.setOnClickListener(this)
        iv_dislike1.setOnClickListener(this)
        iv_like.setOnClickListener(this)
    }

    fun refresh() {
        val id = userId
        if (id != -1L) {
            presenter?.requestUser(userId)
        } else {
            //获取随机用户
            presenter?.loadRandomUser()
        }
    }


    /** 为true时，再次显示同一用户会自动切换到下一个 */
    var skipRepeatedUser = false


    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_image -> {
                UserDetailActivityStream.start(mContext, userId)
            }
            R.id.iv_dislike1 -> {
                //跳转下个
                iv_dislike1.isEnabled = false
                // The button stays disabled until showUserInfo renders a user, so repeated taps
                // can't skip several users at once.
                showNextUser()
                skipRepeatedUser = true//可以跳转下一个
            }
            R.id.iv_like -> {
                if (isCallStatus) {
                    showVoiceCallDialog()
                } else {
                    skipRepeatedUser = true
                    currentUser?.let {
                        presenter?.sendGreet(it.user_id, it.sex, 1)
                    }
                }
            }
            R.id.tv_say_hello -> {
                showVoiceCallDialog()
            }
        }
    }


    override fun setTitle() {}

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(!hidden){
            updateLikeButton()
        }
    }

    override fun onResume() {
        super.onResume()
        updateLikeButton()
    }

    /** 根据状态设置喜欢按钮的图标及点击行为 */
    private fun updateLikeButton() {
        if (UserData.isLoggedIn() &&
                (StatusChecker.isAvailable())) {


            iv_like.setImageResource(R.drawable.near_ic_talk)
            isCallStatus = true
        } else {
            iv_like.setImageResource(R.drawable.near_ic_like)
            isCallStatus = false
        }
    }


    // Takes users from the front of the cached list. When it is empty, this loads the next page if
    // the server reports more, otherwise a random user. Before any list has arrived it loads the
    // first page.
    private fun showNextUser() {
        if (localPersons?.persons != null && localPersons!!.persons.size > 0) {
            // removeAt consumes the entry, so each cached user is requested once.
            val nextUser = localPersons?.persons?.removeAt(0)
            if (nextUser != null) {
                presenter?.requestUser(nextUser.user_id)
            }
        } else if (localPersons != null) {
            if (localPersons!!.isHas_next) {
                presenter?.loadMoreUsers()
            } else {
                presenter?.loadRandomUser()
            }
        } else {
            presenter?.loadFirstUser()
        }

    }

    internal fun triggerShowNextUser() = showNextUser()

    // A user already greeted can't be liked again; the call button stays usable.
    override fun setLoadingVisible(visible: Boolean) {
        if (!isCallStatus) iv_like.isEnabled = visible
    }

    private fun showVoiceCallDialog(){
        // Equality passes, so with 30 coins and a price of 30 the call dialog opens.
        if (UserData.getInstance().fcoin >= AgoraUtil.getAudioTalkPayFcoin()) {
            CoinNotEnoughDialog.showCallDialog(childFragmentManager, CallVoiceClickListener(this))
        } else {
            CoinNotEnoughDialog.showRechargeDialog(childFragmentManager, RechargeClickListener(this))
        }
    }


    private fun afterUserInfoShown() {

    }

    override fun showMoreData(data: LocalPersonBean) {
        // Replacing the cache drops any users from the previous page that weren't shown yet.
        localPersons = data
        showNextUser()
    }


    override fun showEmptyView() {
        setRefreshing(true)
    }


    override fun refreshBottomButtonStatus(chat: Boolean) {

    }

    override fun callUser(voiceInfo: SingleVoiceInfo, callUserInfo: CallUserInfo) {
        SingleVoiceActivityStream.start(mContext, voiceInfo, callUserInfo, 0)
    }


    override fun showNewUser(id: Long) {
        // This requests only when the id differs from the shown user, so a repeated id doesn't
        // reload the screen.
        if (currentUser == null || currentUser!!.user_id != id) {
            presenter?.requestUser(id)
        }
    }


    override fun showUserInfo(data: ViewUserInfoBean) {
        // currentUser is stored even when the user is skipped. For example, with user 42 shown, a
        // dislike sets skipRepeatedUser; if the server returns 42 again, the flag clears and
        // showNextUser runs; if 42 comes back a second time, it renders normally.
        currentUser = data.user
        // The same user came back after a skip or greet, so move on once instead of rendering again.
        if (currentUser != null && currentUser?.user_id == userId && skipRepeatedUser) {
            // 自动切换到下一个
            skipRepeatedUser = false
            showNextUser()
        } else {
            iv_dislike1.isEnabled = true
            iv_like.isEnabled = true
            // A reply without a user throws here. userId then tracks the rendered user, and the
            // repeat check and the image click rely on it.
            userId = currentUser?.user_id ?: throw NullPointerException()

            // The head image loads only when data.pic is non-null.
            data.pic?.let {
                val pics = ArrayList<String>()
                val user = data.user
                if (user != null) {
                    pics.add(user.head_url_src)

                    ImageLoader.getInstance().load(user.head_url_src).with(context).into(
                            iv_image)
                }

            }

            presenter?.requestUserDetail(data.user.user_id)
            afterUserInfoShown()
        }
    }


    override fun showUserList(data: LocalPersonBean) {
        localPersons = data
        showNextUser()
    }


    override fun onGreetSuccess(data: SayHelloBean) {
        currentUser?.let {
            // hello_step is cleared on the shown user right away, before the refreshed details
            // arrive 500 ms later.
            it.hello_step = 0
        }

        IMPolicy.sendGreetPolicyMsg(currentUser?.user_id.toString(), data)

        // 延时请求当前用户详情
        currentUser?.let {
            // it is captured when the task is posted, so the detail request goes to the greeted
            // user even if another user is shown within 500 ms.
            handler.postDelayed({ presenter?.requestUserDetail(it.user_id) }, 500)
        }

        val toast = GreetToast.show(mContext)
        // Like stays disabled after a greet; showUserInfo enables it again for the next rendered
        // user.
        iv_like.isEnabled = false
        // The toast is closed by its own runnable after 1000 ms.
        handler.postDelayed(CancelToastRunnable(this, toast), 1000)
    }

    companion object {

        const val SAY_HELLO = "say_hello"
        const val ALREADY_SAY_HELLO = "already_say_hello"
        const val PRIVATE_CHAT = "private_chat"

        /**
         * initView reads this key back.
         */
        const val USER_ID_KEY = "user_id"

        fun newInstance(userId: Long): UserCenterFragmentStream {
            val ret = UserCenterFragmentStream()
            val bundle = Bundle()
            bundle.putLong(USER_ID_KEY, userId)
            ret.arguments = bundle
            return ret
        }
    }

    override fun createPresenter(): UserCenterContract.Presenter {
        return UserCenterPresenter()
    }
}
