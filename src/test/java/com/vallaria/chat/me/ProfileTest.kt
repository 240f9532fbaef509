/*
 * End-to-end Robolectric tests of the profile area against a local BackendServer. Before each test
 * the server is started, a user is registered, and its token and id are stored in UserData so the
 * screens act as that signed-in user. Network answers come back on the main looper, so until pumps
 * that looper against a deadline, and call turns a single request into its value the same way. The
 * tests cover the profile page's entries, profile editing, avatar upload, picture zoom, cache
 * clearing, feedback, sign-in and email binding.
 */
package com.vallaria.chat.me

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.vallaria.chat.R
import com.vallaria.chat.app.UserData
import com.vallaria.chat.model.bean.LoginBean
import com.vallaria.chat.network.DataManager
import com.vallaria.chat.network.HttpClient
import com.vallaria.chat.ui.aboutwe.AboutWeActivityStream
import com.vallaria.chat.ui.coin.recharge.RechargeCoinActivity
import com.vallaria.chat.ui.email.EmailActivity
import com.vallaria.chat.ui.feedback.FastFeedbackActivity
import com.vallaria.chat.ui.me.MeActivityStream
import com.vallaria.chat.ui.me.edit.EditUserInfoActivityStream
import com.vallaria.chat.ui.me.photos.ZoomPicActivity
import com.vallaria.chat.ui.setting.FastSettingActivity
import com.vallaria.chat.ui.sign.SignActivity
import com.vallaria.chat.ui.stamp.recharge.RechargeStampActivityStream
import com.vallaria.chat.ui.vip.VipActivityStream
import io.reactivex.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.BackendServer
import java.io.File
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    private val api = DataManager.getApiService()
    private lateinit var me: LoginBean

    /** Runs the main looper until the condition holds (network answers come back on it). */
    private fun until(condition: () -> Boolean) {
        // Waits at most ten seconds of wall time, polling every 5 ms; on timeout the final assert
        // fails the test instead of hanging.
        val end = System.currentTimeMillis() + 10000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue(condition())
    }

    private fun <T : Any> call(request: Observable<T>): T {
        var result: T? = null
        // Only an emitted value ends the wait; until's deadline fails the test when none comes.
        request.subscribe { result = it }
        until { result != null }
        return result!!
    }

    private fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Before
    fun register() {
        // Port 0 lets the system pick a free port, and the returned port builds the base url, so
        // tests never clash over a fixed port.
        HttpClient.baseUrl = "http://127.0.0.1:" + BackendServer.start(0)
        me = call(api.register("Ann", 1, "2000-01-01"))
        UserData.getInstance().token = me.token
        UserData.getInstance().userId = me.user_id
    }

    @After
    fun stopServer() = BackendServer.stop()

    @Test
    fun meShowsTheProfileAndOpensEachEntry() {
        val a = start(MeActivityStream::class.java)
        // The name arrives from the server, so the test waits for it before checking the id line.
        until { a.text(R.id.name) == "Ann" }
        assertEquals("ID: ${me.user_id}", a.text(R.id.user_id))
        val entries = linkedMapOf(R.id.civ_header to EditUserInfoActivityStream::class.java,
            R.id.layout_vip_service1 to VipActivityStream::class.java, R.id.layout_coin to RechargeCoinActivity::class.java,
            R.id.layout_sign to SignActivity::class.java, R.id.layout_setting1 to FastSettingActivity::class.java,
            R.id.layout_stamp to RechargeStampActivityStream::class.java)
        // linkedMapOf keeps the clicks in their declared order, and each click must start exactly
        // the mapped screen, read from the next started intent.
        for ((id, cls) in entries) {
            a.click(id)
            assertEquals(cls.name, shadowOf(a).nextStartedActivity.component!!.className)
        }
        a.click(R.id.finish)
        assertTrue(a.isFinishing)
    }

    /**
     * Runs the looper so that the shown dialog fragment exists, optionally types a height, then
     * presses the dialog's OK button.
     */
    private fun EditUserInfoActivityStream.confirm(tag: String, height: String? = null) {
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = supportFragmentManager.findFragmentByTag(tag)!!.view!!
        height?.let { dialog.findViewById<EditText>(R.id.et_height).setText(it) }
        dialog.findViewById<View>(R.id.tv_dialog_confirm).performClick()
    }

    @Test
    fun editSavesTheProfileAndRefusesAnEmptyName() {
        val intent = Intent(RuntimeEnvironment.getApplication(), EditUserInfoActivityStream::class.java)
            .putExtra(EditUserInfoActivityStream.EXTRA_USER_INFO, call(api.getUserInfo(me.user_id)))
        val a = start(EditUserInfoActivityStream::class.java, intent)
        a.findViewById<EditText>(R.id.et_nick_name).setText("")
        // An empty nickname brings up the nickname hint as a toast.
        a.click(R.id.tv_ok)
        assertEquals(a.getString(R.string.edit_info_hint_nickname), toast())

        a.findViewById<EditText>(R.id.et_nick_name).setText("Bea")
        // The age row opens a DatePickerDialog; picking 1 June 1990 (month 5 counts from 0) and
        // pressing its positive button sets the birthday.
        a.click(R.id.age_view)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(1990, 5, 1) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        a.click(R.id.height_weight_view)
        a.confirm("loveStatusDialog", "170")
        a.click(R.id.tv_temperament)
        a.confirm("temperamentDialog")
        a.click(R.id.tv_love_status)
        a.confirm("loveStatusDialog")
        a.click(R.id.tv_ok)
        // The save is seen through UserData, whose name changes once the edit has gone through.
        until { UserData.getInstance().name == "Bea" }

        val user = call(api.getUserInfo(me.user_id)).user
        // The birthday field shows an age, and the server must hold that same number as the user's
        // age.
        assertEquals(a.text(R.id.tv_birthday).toInt(), user.age)
        assertEquals(170, user.height)
        // Temperament and love status are compared with whatever the activity chose, since the
        // test confirms those dialogs without picking an option.
        assertEquals(a.selectedTemperament, user.temperament)
        assertEquals(a.loveStatus, user.emotional_state)
    }

    @Test
    fun editWithoutAProfileCountsABirthdayTodayAndTurnsWithAPickerOpen() {
        val controller = Robolectric.buildActivity(EditUserInfoActivityStream::class.java).setup()
        assertEquals("", controller.get().text(R.id.et_nick_name))
        controller.get().click(R.id.age_view)
        // A birth date exactly 20 years before today must count as 20, so the age turns over on
        // the birthday itself.
        val today = Calendar.getInstance()
        (ShadowDialog.getLatestDialog() as DatePickerDialog)
            .apply { updateDate(today.get(Calendar.YEAR) - 20, today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("20", controller.get().text(R.id.tv_birthday))
        controller.get().click(R.id.tv_temperament)
        shadowOf(Looper.getMainLooper()).idle()
        // Recreating the activity with the temperament dialog open must not throw; there is
        // nothing else to assert.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun pickedAvatarIsUploadedAndKept() {
        // Granting these three up front lets the avatar click go straight to the picker without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val intent = Intent(RuntimeEnvironment.getApplication(), EditUserInfoActivityStream::class.java)
            .putExtra(EditUserInfoActivityStream.EXTRA_USER_INFO, call(api.getUserInfo(me.user_id)))
        val a = start(EditUserInfoActivityStream::class.java, intent)
        // Cleared so that the wait below ends only when the upload stores a new address.
        UserData.getInstance().headUrl = null
        a.click(R.id.civ_header)
        val picture = File(a.cacheDir, "me.png").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        // The picker's result is fed back for the request the editor started, carrying the written
        // file as an EasyPhotos Photo.
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, arrayListOf(Photo(picture.path))))
        until { UserData.getInstance().headUrl != null }
        // The stored avatar address must match what the server now reports for the user.
        assertEquals(call(api.getUserInfo(me.user_id)).user.head_url, UserData.getInstance().headUrl)
        assertEquals(a.getString(R.string.declare1), toast())
    }

    @Test
    fun zoomOpensAtTheGivenPicture() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ZoomPicActivity::class.java)
            .putExtra(ZoomPicActivity.photoListExtra, arrayListOf("a.png", "b.png", "c.png"))
            .putExtra(ZoomPicActivity.listPositionExtra, 2)
        val pager = start(ZoomPicActivity::class.java, intent).findViewById<ViewPager>(R.id.viewpager)
        assertEquals(3, pager.adapter!!.count)
        // The pager holds every path and opens on the given index, the last of the three.
        assertEquals(2, pager.currentItem)
    }

    @Test
    fun settingsShowTheCacheSizeAndClearingEmptiesTheCache() {
        val cache = RuntimeEnvironment.getApplication().cacheDir
        // One 8192-byte file inside a subfolder, so the size shown is 8192 / 1024 = 8KB, and
        // clearing must remove folders as well as files.
        File(cache, "old").apply { mkdirs(); File(this, "a.bin").writeBytes(ByteArray(8192)) }
        val a = start(FastSettingActivity::class.java)
        until { a.text(R.id.tv_cache_size) == "8KB" }
        a.click(R.id.layout_clear_cache)
        until { a.text(R.id.tv_cache_size) == "0KB" }
        // The cache folder itself stays, but nothing is left inside it.
        assertEquals(0, cache.listFiles()!!.size)
        assertEquals(a.getString(R.string.setting_clear_success), toast())
    }

    @Test
    fun feedbackSendsTheTextAndRefusesEmptyText() {
        val a = start(FastFeedbackActivity::class.java)
        a.click(R.id.feedback_ok)
        assertEquals(a.getString(R.string.feedback_hint), toast())
        a.findViewById<EditText>(R.id.et_feedback).setText("More filters, please")
        a.click(R.id.feedback_ok)
        // Sent feedback closes the screen, and the success toast follows.
        until { a.isFinishing }
        assertEquals(a.getString(R.string.feedback_tips_feedback_success), toast())
    }

    @Test
    fun aboutShowsTheVersion() {
        assertEquals("1", start(AboutWeActivityStream::class.java).text(R.id.v_code))
    }

    @Test
    fun signShowsThisMonthAndSignsTodayOnce() {
        val a = start(SignActivity::class.java)
        val days = a.findViewById<RecyclerView>(R.id.recycler_view)
        val today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        // The grid must hold one cell per day of the current month, 30 for June, once the server
        // answer fills it.
        until { days.adapter!!.itemCount == Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH) }
        // Scrolling first gives today's cell a bound view holder to click; the position is today -
        // 1 because days count from 1.
        days.scrollToPosition(today - 1)
        shadowOf(Looper.getMainLooper()).idle()
        days.findViewHolderForAdapterPosition(today - 1)!!.itemView.performClick()
        // Signing grants coins, so a positive reward shows the sign-in was accepted.
        until { UserData.getInstance().rewardCoin > 0 }
        val reward = UserData.getInstance().rewardCoin
        assertEquals("Reward coins: $reward", a.text(R.id.tv_reward_coin))
        assertEquals(String.format(a.getString(R.string.sign_label_month_days), 1), a.text(R.id.tv_sign_months_days))
        // A second click on today must not sign again, so the coin count stays as it was.
        days.findViewHolderForAdapterPosition(today - 1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(reward, UserData.getInstance().rewardCoin)
    }

    @Test
    fun emailBindsAValidAddressAndRefusesOthers() {
        val a = start(EmailActivity::class.java)
        val field = a.findViewById<EditText>(R.id.etEmailAddress)
        a.click(R.id.tvEmailCommit)
        // The messages are literal strings with a trailing space and are compared exactly.
        assertEquals("email can not be empty ", toast())
        // An address whose part after @ has no dot is refused, and the screen stays open.
        field.setText("ann@mail")
        a.click(R.id.tvEmailCommit)
        assertEquals("Incorrect mailbox format ", toast())
        assertFalse(a.isFinishing)
        field.setText("ann@mail.example")
        a.click(R.id.tvEmailCommit)
        until { a.isFinishing }
        assertEquals(1, UserData.getInstance().isSaveEmail)
    }
}
