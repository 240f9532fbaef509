/*
 * Shows one status post with its author, likes and greet button. start puts the post id into the
 * intent, and initData asks the presenter to load that post. The presenter's callback calls
 * onGetDynamicDetailSuccess, which keeps the bean in statusDetail and fills the views. Avatar,
 * greet and like taps act only once that bean is stored, and they go through the presenter. Its
 * callbacks then call onZanSuccess or onGreetSuccess, which update the views in place and post
 * RxBus events so other screens can follow.
 */
package com.vallaria.chat.ui.status.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.annotation.DrawableRes
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.vallaria.chat.R
import com.vallaria.chat.app.UserData
import com.vallaria.chat.config.ChatConfig
import com.vallaria.chat.base.BaseMvpActivity
import com.vallaria.chat.event.DynamicZanEvent
import com.vallaria.chat.event.RxBus
import com.vallaria.chat.event.SayHelloEvent
import com.vallaria.chat.helper.DensityUtils
import com.vallaria.chat.helper.GenderHelper
import com.vallaria.chat.model.bean.MyStatusBean
import com.vallaria.chat.model.bean.SayHelloBean
import com.vallaria.chat.model.bean.StatusDetailBean
import com.vallaria.chat.sdk.im.policy.IMPolicy
import com.vallaria.chat.ui.status.EnjoyFragment
import com.vallaria.chat.ui.user.detail.UserDetailActivityStream
import com.vallaria.chat.widget.imageloader.ImageLoader
import de.hdodenhof.circleimageview.CircleImageView
import java.util.ArrayList

class StatusDetailActivityStream : BaseMvpActivity<StatusDetailContract.StatusDetailPresenterContract>(), StatusDetailContract.StatusDetailView, View.OnClickListener {

    /**
     * Set only when the detail load succeeds; until then onClick ignores every tap except back,
     * and the like and greet callbacks skip the parts that need the post.
     */
    private var statusDetail: StatusDetailBean? = null

    companion object {
        private var dynamicIdKey: String = "dynamic_id"

        /**
         * Stores the id under dynamicIdKey, the same key initData reads back, where -1 is the
         * default when the extra is absent.
         */
        fun start(context: Context, dynamicId: Long) {
            val intent = Intent(context, StatusDetailActivityStream::class.java)
            intent.putExtra(StatusDetailActivityStream.dynamicIdKey, dynamicId)
            context.startActivity(intent)
        }
    }


    override fun setListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_say_hello).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_bottom_zan).setOnClickListener(this)
        findViewById<CircleImageView>(R.id.civ_header).setOnClickListener(this)
    }

    override val layoutId: Int
        get() = R.layout.activity_status_detail

    override fun setTitle() {
        val titleView = findViewById<TextView>(R.id.tv_title)
        titleView.text = getString(R.string.status_detail_title)
    }


    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        val dynamicId = intent.getLongExtra(StatusDetailActivityStream.dynamicIdKey, -1L)
        presenter?.loadDynamicDetail(dynamicId)
    }

    override fun onZanSuccess() {
        statusDetail?.let {
            val dynamic = it.dynamic
            if (dynamic == null) {
                return
            }
            findViewById<ImageView>(R.id.iv_bottom_zan).isEnabled = false
            // Computed from the loaded zan_no without writing it back, so the label shows the
            // loaded count plus one, e.g. 7 becomes 8.
            val zanNo = dynamic.zan_no + 1
            findViewById<TextView>(R.id.tv_zan_no).text = zanNo.toString()
            // Reuses the loaded zan_list when present, so the new entry also lands in
            // statusDetail's own list; a null list is replaced by a fresh one used only for this
            // redraw.
            var zanLists: MutableList<MyStatusBean.DynamicBean.ZanListBean> = dynamic.zan_list ?: ArrayList()
            // The new entry carries only the current user's avatar, and inserting it at index 0
            // puts it first among the six avatars shown.
            val zan = MyStatusBean.DynamicBean.ZanListBean()
            zan.head_url = UserData.getInstance().headUrl
            zanLists.add(0, zan)
            setZanListView(zanLists)
            // Tags the event with this class's name and the post's id so subscribers elsewhere can
            // update their copy of the same post.
            val dynamicZanEvent = DynamicZanEvent(StatusDetailActivityStream::class.java.name)
            dynamicZanEvent.setDynamicId(dynamic.dynamic_id)
            RxBus.getInstance().post(dynamicZanEvent)
        }
    }

    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.iv_back) {
            finish()
        }
        // Every action below needs the loaded post; before onGetDynamicDetailSuccess has run, taps
        // on the avatar, greet and like views do nothing.
        statusDetail?.let {
            var dynamic = it.dynamic
            if (dynamic == null) {
                return
            }
            when (id) {
                R.id.civ_header ->  dynamic.user?.let { user -> UserDetailActivityStream.start(this, user.user_id) }
                // Passes the user's sex in the tool_type slot and a fixed hello_step of 1 to the
                // presenter.
                R.id.tv_say_hello -> dynamic.user?.let{user -> presenter?.sendGreet(user.user_id, user.sex, 1)}
                R.id.iv_bottom_zan -> presenter?.zanDynamic(dynamic.dynamic_id)
                else -> {}
            }
        }
    }

    override fun createPresenter(): StatusDetailContract.StatusDetailPresenterContract {
        return StatusDetailPresenter()
    }

    override fun onGetDynamicDetailSuccess(data: StatusDetailBean) {
        // Stored before rendering so click handlers and the later success callbacks can reach the
        // post and its author.
        statusDetail = data
        var dynamic = data.dynamic
        var zanLists: List<MyStatusBean.DynamicBean.ZanListBean>? = null
        if (dynamic != null) {
            // Type 0 shows img and type 1 the first entry of img_file_list; any other type leaves
            // iv_image as the layout sets it.
            when (dynamic.dynamic_type) {
                0 -> {
                    val imageUrl = dynamic.img
                    setImage(imageUrl, findViewById(R.id.iv_image), 0)
                }
                1 -> {
                    val imageUrl = dynamic.img_file_list[0]?.img_url
                    setImage(imageUrl, findViewById(R.id.iv_image), 0)
                }
            }
            findViewById<TextView>(R.id.tv_content).text = dynamic.content
            findViewById<TextView>(R.id.tv_zan_no).text = dynamic.zan_no.toString()
            findViewById<TextView>(R.id.tv_time).text = dynamic.create_time
            // A post the current user has already liked gets a disabled like button.
            findViewById<ImageView>(R.id.iv_bottom_zan).isEnabled = !dynamic.isIs_zan
            dynamic.user?.let {
                val headUrl = it.head_url
                setImage(
                    headUrl,
                    findViewById(R.id.civ_header),
                    R.drawable.login_avatar_default
                )
                findViewById<TextView>(R.id.tv_user_name).text = it.name
                findViewById<TextView>(R.id.tv_age).text = it.age.toString()
                GenderHelper.showGender(this, findViewById<TextView>(R.id.tv_age), it.sex)
                // Divides by 1000 and formats to two decimals, e.g. a distance of 2500 shows as
                // "2.50km".
                val distance = String.format("%.2f", it.distance/1000)
                findViewById<TextView>(R.id.tv_distance).text = distance + "km"
                // A temperament of 0 hides the tag, yet the value still indexes
                // ChatConfig.getTemperaments() for its text.
                findViewById<TextView>(R.id.tv_temperament).visibility = if (it.temperament == 0) View.GONE else View.VISIBLE
                findViewById<TextView>(R.id.tv_temperament).text = ChatConfig.getTemperaments()[it.temperament]
                // A hello_step of 0 means the greet was already sent: the button gets the done
                // label, is disabled and marked selected, the same state onGreetSuccess sets.
                if (it.hello_step == 0) {
                    findViewById<TextView>(R.id.tv_say_hello).text = getString(R.string.social_action_already_say_hello)
                    findViewById<TextView>(R.id.tv_say_hello).isEnabled = false
                } else {
                    findViewById<TextView>(R.id.tv_say_hello).text = getString(R.string.social_action_say_hello)
                    findViewById<TextView>(R.id.tv_say_hello).isEnabled = true

                }
                findViewById<TextView>(R.id.tv_say_hello).isSelected = it.hello_step == 0
            }
        }
        dynamic = data.dynamic
        if (dynamic != null) {
            zanLists = dynamic.zan_list
        }
        // A null or empty like list returns without calling setZanListView, so ll_zan_list keeps
        // whatever the layout holds.
        zanLists?.let {
            if (it.isEmpty()) {
                return
            }
            setZanListView(it)
        }

    }

    private fun setZanListView(zanLists: List<MyStatusBean.DynamicBean.ZanListBean>) {
        // Clearing first lets onZanSuccess redraw the whole row without duplicating avatars.
        findViewById<LinearLayout>(R.id.ll_zan_list).removeAllViews()
        // Only the first six avatars are shown
        val shownZans = if (zanLists.size > 6) zanLists.subList(0, 6) else zanLists
        shownZans.forEach {
            val circleImageView = CircleImageView(this)
            // Each avatar is a 25dp square with a 5dp gap on its left, converted to pixels for
            // this screen's density.
            val layoutParams = LinearLayout.LayoutParams(DensityUtils.dp2px(this, 25f), DensityUtils.dp2px(this, 25f))
            layoutParams.leftMargin = DensityUtils.dp2px(this, 5f)
            circleImageView.layoutParams = layoutParams
            setImage(it.head_url, circleImageView, R.drawable.login_avatar_default)
            findViewById<LinearLayout>(R.id.ll_zan_list).addView(circleImageView)
        }
    }

    /**
     * Loads url into imageView through ImageLoader, showing resId if the load fails.
     */
    private fun setImage(url: String?, imageView: ImageView, @DrawableRes resId: Int) {
        ImageLoader.getInstance().load(url).with(this)
            .error(resId).into(imageView)
    }

    override fun onGreetSuccess(data: SayHelloBean) {
        findViewById<TextView>(R.id.tv_say_hello).text = getString(R.string.social_action_already_say_hello)
        findViewById<TextView>(R.id.tv_say_hello).isEnabled = false
        findViewById<TextView>(R.id.tv_say_hello).isSelected = true
        // The nested lets rebind it from the post to its author, whose id goes both into the IM
        // greet message and into a SayHelloEvent tagged with EnjoyFragment's class name.
        statusDetail?.let {
            it.dynamic?.let {
                it.user?.let {
                    IMPolicy.sendGreetPolicyMsg(it.user_id.toString(), data)
                    val sayHelloEvent = SayHelloEvent(EnjoyFragment::class.java.name)
                    sayHelloEvent.setUserId(it.user_id)
                    RxBus.getInstance().post(sayHelloEvent)
                }
            }
        }
    }

}
