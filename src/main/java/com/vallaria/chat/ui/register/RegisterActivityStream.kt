/*
 * Runs the registration screen, where the user picks a gender and an age from a horizontal
 * snapping list, and a completion click sends a random nickname, a sex code and a January 1
 * birthday to the presenter. On start it shows a loading dialog and asks for a location, then
 * hides the dialog three seconds later. A location that is found is copied into UserData and sent
 * to Analytics. Age lookup depends on itemWidth, which CenterScrollTask fills in after layout.
 * Both the scroll listener and register turn the horizontal offset plus half the list width into
 * an item index. A successful login stores the session and replaces this screen with the main one.
 */
package com.vallaria.chat.ui.register

import android.content.Context
import android.content.Intent
import android.location.Address
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.RadioGroup
import android.widget.TextView
import com.vallaria.chat.R
import com.vallaria.chat.analytics.Analytics
import com.vallaria.chat.app.LoginSession
import com.vallaria.chat.app.MyApplication
import com.vallaria.chat.app.UserData
import com.vallaria.chat.base.BaseMvpActivity
import com.vallaria.chat.helper.DateFormatUtil
import com.vallaria.chat.helper.LocationHelper
import com.vallaria.chat.model.bean.LoginBean
import com.vallaria.chat.stats.RegistrationStats
import com.vallaria.chat.ui.main.MainActivity
import com.vallaria.chat.widget.picker.DateTimePicker
import org.json.JSONObject
import java.util.Calendar
import java.util.Random

class RegisterActivityStream : BaseMvpActivity<RegisterContract.RegisterPresenterApi>(), RegisterContract.RegisterView, View.OnClickListener {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, RegisterActivityStream::class.java))
        }
    }

    private var timePicker: DateTimePicker? = null

    /**
     * Posts delayed tasks on the thread that created the activity; onDestroy clears every pending
     * callback so the hide-loading task cannot run after the screen is gone.
     */
    private val handler = Handler()
    /**
     * Starts true; onClick only registers while it is true.
     */
    var isAgreed = true

    private lateinit var randomNames: Array<String>
    lateinit var layoutManager: LinearLayoutManager
    /**
     * Pixel width of one age item, set by CenterScrollTask; it must be set before any index
     * lookup, since both index computations divide by it.
     */
    var itemWidth: Int = 0
    /**
     * Ages 18 to 80 in order, so index i holds age 18 + i.
     */
    private lateinit var ages: ArrayList<AgeSelectBean>
    private lateinit var ageAdapter: RegisterAgePickerAdapter

    override val layoutId: Int
        get() = R.layout.activity_register

    override fun createPresenter(): RegisterContract.RegisterPresenterApi {
        return RegisterPresenter()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        randomNames = resources.getStringArray(R.array.arrayRandomNames)
        showLoadingDialog(true)
        LocationHelper.getInstance().requestLocation(MyApplication.getContext(), 1*1000L, RegisterLocationListener(this))
        // The dialog does not wait for a location: HideLoadingTask is posted for three seconds
        // later in every case.
        handler.postDelayed(HideLoadingTask(this), 3*1000L)
    }

    /**
     * Stores the detected location in UserData and reports it to Analytics. IN becomes IND, US
     * becomes USA, an empty or null code becomes IND, and any other code is kept, so UserData and
     * the JSON carry the same code.
     */
    internal fun onParseLocationSuccess(address: Address) {
        var countryCode = address.countryCode
        when (countryCode) {
            "IN" -> countryCode = "IND"
            "US" -> countryCode = "USA"
            else -> if (TextUtils.isEmpty(countryCode)) {
                countryCode = "IND"
            }
        }
        UserData.peekInstance().countryCode = countryCode
        UserData.peekInstance().countryName = address.countryName
        UserData.peekInstance().latitude = address.latitude.toString()
        UserData.peekInstance().longitude = address.longitude.toString()
        UserData.peekInstance().province = address.adminArea
        UserData.peekInstance().city = address.locality
        UserData.peekInstance().district = address.subLocality

        // Address fields that are null are left out of the JSON, because JSONObject.put with a
        // null value removes that key.
        val data = JSONObject()
        data.put("latitude", address.latitude)
        data.put("longitude", address.longitude)
        data.put("countryCode", countryCode)
        data.put("countryName", address.countryName)
        data.put("province", address.adminArea)
        data.put("city", address.locality)
        data.put("district", address.subLocality)

        Analytics.getInstance().setLocation(data.toString())
    }

    override fun initView() {
        super.initView()
        initAgeView()
        // Man is preselected, so register sends sex 1 unless the woman button is chosen.
        findViewById<RadioGroup>(R.id.rgGender).check(R.id.rbMan)
        findViewById<CheckBox>(R.id.cb).setOnCheckedChangeListener(AgreementCheckListener(this))
    }

    override fun setListener() {
        findViewById<TextView>(R.id.tvComplete).setOnClickListener(this)
        findViewById<TextView>(R.id.terms).setOnClickListener(TermsOfUseClickListener(this))
        findViewById<TextView>(R.id.privacy_policy).setOnClickListener(TermsOfUseLinkListener(this))
        findViewById<RecyclerView>(R.id.rvAge).addOnScrollListener(object: RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only acts once scrolling stops. The snap scroll below ends in another idle state
                // that reruns this block; once the center sits exactly at an item's midpoint,
                // neither branch scrolls and the cycle ends.
                if (newState==RecyclerView.SCROLL_STATE_IDLE){
                    for (item in ages) {
                        item.isSelected = false
                    }

                    //找出中间item的数据
                    val currentScrollX = findViewById<RecyclerView>(R.id.rvAge).computeHorizontalScrollOffset()
                    val middleViewLeft = currentScrollX + findViewById<RecyclerView>(R.id.rvAge).width / 2
                    // Assumes all items are itemWidth wide and start at offset 0. For example,
                    // offset 230, list width 600 and itemWidth 100 give a center of 530 and index
                    // 5, which is age 23.
                    val index = middleViewLeft / itemWidth
                    ages[index].isSelected = true
                    ageAdapter.notifyDataSetChanged()

                    //使中间item在整个recyclerView中居中
                    val centerX = findViewById<RecyclerView>(R.id.rvAge).width / 2
                    val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                    val firstVisibleView = layoutManager.findViewByPosition(firstVisibleItem) ?: return
                    val firstVisibleViewWidth = firstVisibleView.width
                    val middleViewLeft2 = findViewById<RecyclerView>(R.id.rvAge).computeHorizontalScrollOffset() + centerX
                    val delta: Int
                    // Snaps the center onto the middle of the item under it. With width 100 and
                    // center 530, the remainder 30 is below 50, so delta is +20 and the center
                    // lands at 550. A remainder of 70 gives delta -20, which also lands on the
                    // midpoint.
                    if (middleViewLeft2 % firstVisibleViewWidth < firstVisibleViewWidth / 2) {
                        delta = firstVisibleViewWidth / 2 - middleViewLeft2 % firstVisibleViewWidth
                        findViewById<RecyclerView>(R.id.rvAge).smoothScrollBy(delta, 0)
                    } else if (middleViewLeft2 % firstVisibleViewWidth > firstVisibleViewWidth / 2) {
                        delta = -(middleViewLeft2 % firstVisibleViewWidth - firstVisibleViewWidth / 2)
                        findViewById<RecyclerView>(R.id.rvAge).smoothScrollBy(delta, 0)
                    }
                }
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvComplete -> // 完成
                if (isAgreed) {
                    register()
                } else {
                    showToast(getString(R.string.deal3))
                }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        timePicker?.dismiss()
    }

    /**
     * Reads the chosen gender and the centered age, derives a birthday and calls the presenter.
     * Any exception, such as an index outside the list, is caught and only printed, so the click
     * shows nothing.
     */
    private fun register() {
        try {
            val gender = findViewById<RadioGroup>(R.id.rgGender).checkedRadioButtonId
            // The woman button maps to 0; man or any other checked id maps to 1.
            val sex = if (gender == R.id.rbWoman) 0 else 1
            val rvAge = findViewById<RecyclerView>(R.id.rvAge)

            //找出中间item的数据
            val currentScrollX = rvAge.computeHorizontalScrollOffset()
            val middleViewLeft = currentScrollX + rvAge.width / 2
            // The age comes from the current scroll position, not from the isSelected flags.
            val index = middleViewLeft / itemWidth
            val selectedItem = ageAdapter.data[index]
            val selectedAge = selectedItem.age

            val calendar = Calendar.getInstance()
            // Subtracts the age in years, then moves to January 1 of that year: in current year Y,
            // age 25 gives January 1 of Y−25.
            calendar.add(Calendar.YEAR, -selectedAge)
            calendar.set(calendar.get(Calendar.YEAR), 0, 1)
            val birthDay = DateFormatUtil.getDateFormat().format(calendar.time)
            //生日
            val nickname = randomNames[Random().nextInt(randomNames.size)]
            presenter?.register(nickname, sex, birthDay)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fills the picker with 63 ages on a horizontal, non-reversed layout manager, then waits one
     * second before running CenterScrollTask so item views exist to be measured.
     */
    fun initAgeView() {
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rvAge).layoutManager = layoutManager
        ageAdapter = RegisterAgePickerAdapter(R.layout.item_age_picker)
        findViewById<RecyclerView>(R.id.rvAge).adapter = ageAdapter
        ages = ArrayList()

        for (x in 18..80){
            ages.add(AgeSelectBean(false, x))
        }

        ageAdapter.setNewData(ages)

        //等待view绘制完成后，将第五个位置的item，滚动至居中显示
        findViewById<RecyclerView>(R.id.rvAge).postDelayed(CenterScrollTask(this),1000)
    }

    override fun onBackPressed() {
        // Back navigation is disabled on this screen
    }

    /**
     * Saves the returned login, opens MainActivity and closes this screen, then clears analytics
     * guest mode and records a one-key registration.
     */
    override fun onLoginSuccess(data: LoginBean) {
        LoginSession.saveLogin(data)
        MainActivity.start(this)
        finish()
        Analytics.getInstance().setGuestMode(false)
        //注册统计
        RegistrationStats.onRegister()
        // 注册方式
        RegistrationStats.setRegisterMethod(RegistrationStats.RegisterMethod.REGIST_METHOD_ONE_KEY.value)
    }
}
