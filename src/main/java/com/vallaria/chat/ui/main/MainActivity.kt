/*
 * Runs the main screen, where a bottom bar of four tabs switches among four fragments kept in one
 * container, and other buttons open the me, message and live screens. initData asks for a
 * location, then saves the parsed address to UserData, tracks it and sends it to the presenter. It
 * also loads the bound phone and, for VIP users, sets up the IM and Agora connections. Tab
 * selection happens in two steps: selectNbutton restyles the bar and shows or hides rl_bottom,
 * then switchFragment shows the fragment at the same index in the list that initView builds. The
 * presenter reports back through showCount and showBoundPhone.
 */
package com.vallaria.chat.ui.main

import android.content.Context
import android.content.Intent
import android.location.Address
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.boblive.host.utils.HostCommUtils
import com.vallaria.chat.R
import com.vallaria.chat.analytics.Analytics
import com.vallaria.chat.app.MyApplication
import com.vallaria.chat.app.UserData
import com.vallaria.chat.base.BaseMvpActivity
import com.vallaria.chat.core.AppInitializer
import com.vallaria.chat.helper.DensityUtils
import com.vallaria.chat.helper.LocationHelper
import com.vallaria.chat.live.LiveActivityStream
import com.vallaria.chat.live.LiveCallManager
import com.vallaria.chat.model.bean.MyMobileBean
import com.vallaria.chat.sdk.im.RongIMUtils
import com.vallaria.chat.sdk.voice.AgoraUtil
import com.vallaria.chat.strategy.StrategyManage
import com.vallaria.chat.ui.me.MeActivityStream
import com.vallaria.chat.ui.message.MessageActivity
import com.vallaria.chat.ui.status.EnjoyFragment
import com.vallaria.chat.ui.status.LookFragment
import com.vallaria.chat.ui.status.StatusFragment
import com.vallaria.chat.ui.user.UserCenterFragmentStream

import org.json.JSONObject

class MainActivity : BaseMvpActivity<MainContract.MainPresenterContract>(), MainContract.MainView {

    /**
     * Filled once in initView, and because it is lateinit, any read before that throws.
     */
    private lateinit var fragments: ArrayList<Fragment>
    /**
     * Set by the first back press and cleared 2000 ms later; a second press while it is still true
     * goes to the home screen.
     */
    private var backPressedOnce = false

    /**
     * Index of the fragment that initView shows first. This class never assigns it after its start
     * value of 0, and onStart passes it to setFloatStatus.
     */
    var position = 0

    /**
     * Badge built in code by addNavViewRedPoint during initView, so showCount can only write to it
     * after initView has run.
     */
    private lateinit var redPointView: TextView

    override val layoutId: Int
        get() = R.layout.activity_main

    override fun createPresenter(): MainContract.MainPresenterContract {

        return MainPresenter()
    }

    /**
     * The location result arrives later through the callback, so the bound-phone request and
     * setUpVip run without waiting for it. Only onLocationSuccess is overridden here.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        // 请求获取定位
        LocationHelper.getInstance().requestLocation(MyApplication.getContext(), 1000,
                object : LocationHelper.LocationListener {
                    override fun onLocationSuccess(address: Address) {

                        Log.i(TAG, "获取地理位置成功" + address)

                        onParseLocationSuccess(address)

                    }
                })

        // 绑定手机号
        presenter?.loadBoundPhone()

        setUpVip()
    }

    // 保存位置信息
    private fun onParseLocationSuccess(address: Address) {
        Log.e(TAG, "解析定位成功：" + address)

        // US and IN become the three-letter codes USA and IND, and an empty or null code falls
        // back to IND. Any other code passes through unchanged, so "GB" stays "GB".
        val code = when (address.countryCode) {
            "US" -> "USA"
            "IN" -> "IND"
            else -> if (TextUtils.isEmpty(address.countryCode)) "IND" else address.countryCode
        }

        // 保存国家信息
        UserData.getInstance().countryCode = code
        UserData.getInstance().countryName = address.countryName

        // 保存城市/区/省等信息
        UserData.getInstance().latitude = address.latitude.toString()
        UserData.getInstance().longitude = address.longitude.toString()
        UserData.getInstance().province = address.adminArea
        // city is overwritten only when locality is non-empty, so an earlier city survives.
        // Province and district are written even when they are null.
        if (!TextUtils.isEmpty(address.locality)) {
            UserData.getInstance().city = address.locality
        }
        UserData.getInstance().district = address.subLocality


        // The tracked JSON uses the mapped code, so an IN address is recorded as IND.
        // JSONObject.put with a null value removes the key, so a missing locality or subLocality
        // simply drops out of the object.
        val jsonObject = JSONObject()
        jsonObject.put("latitude", address.latitude)
        jsonObject.put("longitude", address.longitude)
        jsonObject.put("countryCode", code)
        jsonObject.put("countryName", address.countryName)
        jsonObject.put("province", address.adminArea)
        jsonObject.put("city", address.locality)
        jsonObject.put("district", address.subLocality)

        // 记录定位信息
        Analytics.getInstance().track(jsonObject.toString())
        // The presenter gets the raw coordinates as strings and the unmapped area fields; the
        // country code and name are not sent here.
        presenter?.updateLocation(address.latitude.toString(), address.longitude.toString(), address.adminArea, address.locality, address.subLocality)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        val pos = intent?.getIntExtra(EXTRA_FRAG_POSITION, -1)
        if (pos != null && pos >= 0) {
        }
    }

    private fun setFloatStatus(position: Int) {
    }

    /**
     * The first press shows a hint and sets backPressedOnce. A second press within 2000 ms starts
     * the home launcher as a new task, which moves the app to the background without finishing
     * this activity.
     */
    override fun onBackPressed() {
        if (!backPressedOnce) {
            backPressedOnce = true
            showToast(getString(R.string.tips_click_to_exit))
            // Handler() with no argument binds to the looper of the calling thread, here the main
            // thread, so the reset runs on the UI thread.
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    backPressedOnce = false
                }
            }, 2000)
        } else {

            val i = Intent(Intent.ACTION_MAIN)
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            i.addCategory(Intent.CATEGORY_HOME)
            startActivity(i)

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disconnects the IM client that setUpVip connects, and does so whether or not the user
        // was VIP.
        RongIMUtils.disconnect()
    }

    override fun onResume() {
        super.onResume()

        // Checked again on each resume, so the live button reflects the current login state
        // whenever this screen comes back to the front.
        showlive()
    }


    /**
     * Any count of 0 or less hides the badge; a count of 3 shows "3" on a visible red point.
     */
    override fun showCount(count: Int) {
        redPointView.text = count.toString()
        redPointView.visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    private fun addNavViewRedPoint() {

        redPointView = TextView(this)

        // dp2px converts the sizes, so the badge is 16 dp square, sits 10 dp from the top and 50
        // dp from the left inside fl_message_badge, and keeps the same look on any screen density.
        val lp = FrameLayout.LayoutParams(DensityUtils.dp2px(this, 16f), DensityUtils.dp2px(this, 16f))
        lp.gravity = Gravity.START
        lp.topMargin = DensityUtils.dp2px(this, 10f)
        lp.leftMargin = DensityUtils.dp2px(this, 50f)
        redPointView.layoutParams = lp // 设置布局参数

        redPointView.text = "0" // 消息条数暂时设置为0

        redPointView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
        redPointView.gravity = Gravity.CENTER
        redPointView.paint.isFakeBoldText = true // 设置字体加粗
        redPointView.setTextColor(ContextCompat.getColor(this, R.color.white))

        redPointView.setBackgroundResource(R.drawable.bg_red_point) // 设置背景为红点
        // Stays hidden until showCount reports a positive count.
        redPointView.visibility = View.GONE
        findViewById<FrameLayout>(R.id.fl_message_badge).addView(redPointView)
    }


    override fun setListener() {
        super.setListener()
        findViewById<RelativeLayout>(R.id.rl_1).setOnClickListener {
            select1button()
            switchFragment(0)
        }
        findViewById<RelativeLayout>(R.id.rl_2).setOnClickListener {
            select2button()
            switchFragment(1)
        }
        findViewById<RelativeLayout>(R.id.rl_3).setOnClickListener {
            select3button()
            switchFragment(2)
        }
        findViewById<RelativeLayout>(R.id.rl_4).setOnClickListener {
            select4button()
            switchFragment(3)
        }
        // The me, message and live buttons start separate screens rather than switching fragments,
        // so the selected tab and its fragment stay as they were.
        findViewById<RelativeLayout>(R.id.btn_my).setOnClickListener {
            MeActivityStream.start(this)
        }
        findViewById<RelativeLayout>(R.id.btn_massage).setOnClickListener {
            AppInitializer.onMessageClick()
            MessageActivity.start(this)
        }
        findViewById<ImageView>(R.id.iv_live).setOnClickListener {
            LiveActivityStream.start(this)
        }
    }

    /**
     * Only tab 0 shows rl_bottom; every other index hides it.
     */
    private fun setShowBottom(position: Int) {
        if (position == 0) {
            val rl_bottom = findViewById<RelativeLayout>(R.id.rl_bottom)
            rl_bottom.visibility = View.VISIBLE
        } else {
            val rl_bottom = findViewById<RelativeLayout>(R.id.rl_bottom)
            rl_bottom.visibility = View.GONE
        }
    }

    /**
     * Fragments are hidden and shown, never replaced, so each keeps its state. Each is added to
     * flMain only on first selection. The position must be 0 to 3 to index the list.
     */
    private fun switchFragment(position: Int) {
        val beginTransaction = supportFragmentManager.beginTransaction()

        // Read before any transaction step is queued, so an index outside 0 to 3 throws before
        // anything changes.
        val fragment = fragments[position]


        // Every added fragment is hidden first, including the target, so after the show below
        // exactly one fragment is visible.
        for (frag in fragments) {
            if (frag.isAdded) {
                beginTransaction.hide(frag)
            }
        }

        if (fragment.isAdded) {
            beginTransaction.show(fragment)
        } else {
            beginTransaction.add(R.id.flMain, fragment)
        }
        //提交事物
        beginTransaction.commit()
    }

    override fun initView() {
        super.initView()

        addNavViewRedPoint() // 添加小红点

        // The list order must match the tab clicks in setListener: index 0 for rl_1, 1 for rl_2,
        // 2 for rl_3 and 3 for rl_4.
        fragments = ArrayList()
        fragments.add(UserCenterFragmentStream())
        fragments.add(LookFragment())
        fragments.add(EnjoyFragment())
        fragments.add(StatusFragment())
        // select1button highlights the first tab whatever position holds, while the fragment shown
        // follows position.
        switchFragment(position)
        select1button()
        // LiveCallManager is initialised only when HostCommUtils reports no user mode.
        if (HostCommUtils.getInstance().getmUserMode() == null) {
            LiveCallManager.getInstance().init(this)

        }

    }

    override fun onStart() {
        super.onStart()
        setFloatStatus(position)

    }


    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
    }


    /**
     * Only stores the phone in UserData; nothing on screen changes.
     */
    override fun showBoundPhone(phone: String) {
        UserData.getInstance().phone = phone
    }

    /**
     * This resets all four tabs to the unselected look. Each selectNbutton calls it first and
     * then highlights its own tab.
     */
    fun initbutton() {
        val rl_1 = findViewById<View>(R.id.rl_1)
        rl_1.setBackgroundResource(0)
        val rl_2 = findViewById<View>(R.id.rl_2)
        rl_2.setBackgroundResource(0)
        val rl_3 = findViewById<View>(R.id.rl_3)
        rl_3.setBackgroundResource(0)
        val rl_4 = findViewById<View>(R.id.rl_4)
        rl_4.setBackgroundResource(0)
        val iv1 = findViewById<ImageView>(R.id.iv1)
        // The unselected icon for tab 1 is nav_near_pre2, while the other tabs use their _nor
        // drawables.
        iv1.setBackgroundResource(R.drawable.nav_near_pre2)
        val iv2 = findViewById<ImageView>(R.id.iv2)
        iv2.setBackgroundResource(R.drawable.nav_look_nor)
        val iv3 = findViewById<ImageView>(R.id.iv3)
        iv3.setBackgroundResource(R.drawable.nav_like_nor)
        val iv4 = findViewById<ImageView>(R.id.iv4)
        iv4.setBackgroundResource(R.drawable.nav_status_nor)
        val item1 = findViewById<TextView>(R.id.item1)
        item1.setTextColor(resources.getColor(R.color.gray))
        val item2 = findViewById<TextView>(R.id.item2)
        item2.setTextColor(resources.getColor(R.color.gray))
        val item3 = findViewById<TextView>(R.id.item3)
        item3.setTextColor(resources.getColor(R.color.gray))
        val item4 = findViewById<TextView>(R.id.item4)
        item4.setTextColor(resources.getColor(R.color.gray))
    }

    fun select1button() {
        setShowBottom(0)
        // initbutton must run before the highlight below, or it would reset the tab that was just
        // styled.
        initbutton()
        val rl_1 = findViewById<View>(R.id.rl_1)
        rl_1.setBackgroundResource(R.drawable.nav_bg)
        val iv1 = findViewById<ImageView>(R.id.iv1)
        iv1.setBackgroundResource(R.drawable.nav_near_pre)
        val item1 = findViewById<TextView>(R.id.item1)
        item1.setTextColor(resources.getColor(R.color.black))
    }

    fun select2button() {
        // Same steps as select1button, but index 1 hides rl_bottom.
        setShowBottom(1)
        initbutton()
        val rl_2 = findViewById<View>(R.id.rl_2)
        rl_2.setBackgroundResource(R.drawable.nav_bg)
        val iv2 = findViewById<ImageView>(R.id.iv2)
        iv2.setBackgroundResource(R.drawable.nav_look_pre)
        val item2 = findViewById<TextView>(R.id.item2)
        item2.setTextColor(resources.getColor(R.color.black))
    }

    fun select3button() {
        // Same steps as select1button, but index 2 hides rl_bottom.
        setShowBottom(2)
        initbutton()
        val rl_3 = findViewById<View>(R.id.rl_3)
        rl_3.setBackgroundResource(R.drawable.nav_bg)
        val iv3 = findViewById<ImageView>(R.id.iv3)
        iv3.setBackgroundResource(R.drawable.nav_like_pre)
        val item3 = findViewById<TextView>(R.id.item3)
        item3.setTextColor(resources.getColor(R.color.black))
    }

    fun select4button() {
        // Same steps as select1button, but index 3 hides rl_bottom.
        setShowBottom(3)
        initbutton()
        val rl_4 = findViewById<View>(R.id.rl_4)
        rl_4.setBackgroundResource(R.drawable.nav_bg)
        val iv4 = findViewById<ImageView>(R.id.iv4)
        iv4.setBackgroundResource(R.drawable.nav_status_pre)
        val item4 = findViewById<TextView>(R.id.item4)
        item4.setTextColor(resources.getColor(R.color.black))
    }


    fun showlive() {
        // iv_live is also the click target that opens LiveActivityStream, so hiding it for
        // logged-out users removes that entry point.
        if (UserData.isLogin) {
            val iv_live = findViewById<ImageView>(R.id.iv_live)
            iv_live.visibility = View.VISIBLE
        } else {
            val iv_live = findViewById<ImageView>(R.id.iv_live)
            iv_live.visibility = View.GONE
        }
    }

    companion object {

        /**
         * The IM and RTM connections and the strategy config, set up only for VIP users: at the
         * start and when VIP is bought.
         */
        @JvmStatic
        fun setUpVip() {
            if (UserData.isVip()) {
                RongIMUtils.connect()
                // Uses the application context, so the setup does not hold a reference to this
                // activity.
                AgoraUtil.init(MyApplication.getContext())
                AgoraUtil.login()
                StrategyManage.getInstance().getStrategyConfig(MyApplication.getContext(), false)
            }
        }

        /**
         * 启动当前界面
         */
        @JvmStatic
        fun start(context: Context) {
            // No flags are added, so launch behaviour comes from the manifest and the caller's
            // task.
            val starter = Intent(context, MainActivity::class.java)
            context.startActivity(starter)
        }

        /**
         * Written by startWithPosition and read by onNewIntent, which uses -1 when the extra is
         * absent.
         */
        const val EXTRA_FRAG_POSITION = "frag_position"
        private const val TAG = "VallariaChat"

        @JvmStatic
        fun startWithPosition(context: Context, position: Int) {
            val starter = Intent(context, MainActivity::class.java)
            starter.putExtra(EXTRA_FRAG_POSITION, position)
            context.startActivity(starter)
        }
    }



    override fun showMobileInfo(data: MyMobileBean) {

    }


}
