/*
 * Robolectric tests of the stored user profile, of how the network observer routes server answers
 * to the screen, and of CustomDialog's two-button and OK-only forms. A minimal MVP activity hosts
 * the screen tests, and the shared results list records which observer callback ran and in what
 * order.
 */
package com.vallaria.chat

import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.vallaria.chat.app.UserData
import com.vallaria.chat.base.BaseMvpActivity
import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.base.IBaseView
import com.vallaria.chat.network.ApiObserver
import com.vallaria.chat.network.BaseBean
import com.vallaria.chat.widget.CustomDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.IOException

/**
 * The smallest BaseMvpActivity with a real presenter; presenterForTest hands that presenter out so
 * observers can be bound to this screen.
 */
class CoreTestActivity : BaseMvpActivity<BasePresenter<IBaseView>>() {
    override val layoutId: Int get() = R.layout.dialog_custom
    override fun createPresenter() = BasePresenter<IBaseView>()
    fun presenterForTest() = mPresenter!!
}

@RunWith(RobolectricTestRunner::class)
class CoreTest {

    private val results = ArrayList<String>()

    /**
     * Success is logged as "ok msg" and failure as "fail code msg"; failure still runs the base
     * handling, whose effect on the screen the test checks.
     */
    private fun observer(presenter: BasePresenter<*>, policy: Int) = object : ApiObserver<BaseBean>(presenter, policy) {
        override fun doOnSuccess(data: BaseBean, msg: String?) { results.add("ok $msg") }
        override fun doOnFailure(errorCode: Int, errorMsg: String?) {
            results.add("fail $errorCode $errorMsg")
            super.doOnFailure(errorCode, errorMsg)
        }
    }

    private fun bean(json: String) = Gson().fromJson(json, BaseBean::class.java)

    @Test
    fun profileSurvivesRestartAndClearEmptiesIt() {
        UserData.getInstance().name = "Mia"
        UserData.getInstance().userId = 42L
        // A fresh instance stands for a restarted app and must read back what the shared instance
        // wrote; after clear, new instances read the empty defaults.
        val afterRestart = UserData()
        assertEquals("Mia", afterRestart.name)
        assertEquals(42L, afterRestart.userId)
        afterRestart.clear()
        assertNull(UserData().name)
        assertEquals(-1L, UserData().userId)
    }

    @Test
    fun apiObserverRoutesResultsToTheView() {
        val activity = Robolectric.buildActivity(CoreTestActivity::class.java).setup().get()
        val presenter = activity.presenterForTest()
        val failedView = activity.findViewById<View>(R.id.ll_empty_place)

        observer(presenter, ApiObserver.POLICY_LOADING_AND_FAILED).onNext(bean("{\"ret\":0,\"msg\":\"fine\"}"))
        assertEquals(listOf("ok fine"), results)

        // A nonzero ret other than -100 reaches doOnFailure, and under this policy the failed view
        // appears with the load-fail tips.
        observer(presenter, ApiObserver.POLICY_LOADING_AND_FAILED).onNext(bean("{\"ret\":3,\"msg\":\"no\"}"))
        assertEquals("fail 3 no", results[1])
        assertEquals(View.VISIBLE, failedView.visibility)
        assertEquals(activity.getString(R.string.tips_load_fail), activity.findViewById<TextView>(R.id.tv_empty_tips).text)

        // A later success under the failed-only policy hides that view again.
        observer(presenter, ApiObserver.POLICY_LOAD_FAILED).onNext(bean("{\"ret\":0,\"msg\":\"back\"}"))
        assertEquals(View.GONE, failedView.visibility)

        // A transport error shows the connection-error toast without reaching either logging
        // callback.
        observer(presenter, ApiObserver.POLICY_LOADING).onError(IOException("down"))
        assertEquals(activity.getString(R.string.tips_connected_error), ShadowToast.getTextOfLatestToast())

        UserData.getInstance().token = "t"
        // ret -100 finishes the screen and clears the token set just above, both stored and in
        // memory, without logging a result.
        observer(presenter, ApiObserver.POLICY_LOADING).onNext(bean("{\"ret\":-100,\"msg\":\"expired\"}"))
        assertEquals(3, results.size)
        assertTrue(activity.isFinishing)
        assertNull(UserData().token)
        assertNull(UserData.getInstance().token)
    }

    @Test
    fun customDialogShowsOneOrTwoButtonsAndRoutesClicks() {
        val activity = Robolectric.buildActivity(CoreTestActivity::class.java).setup().get()
        val clicks = ArrayList<String>()
        CustomDialog().setContent("Sure?")
            .setPositiveButton("Yes") { _, _ -> clicks.add("yes") }
            .setNegativeButton("No") { _, _ -> clicks.add("no") }
            .show(activity.supportFragmentManager, "two")
        // Showing a dialog fragment is committed later on the main looper, so the looper runs
        // before the view is looked up.
        ShadowLooper.idleMainLooper()
        val two = (activity.supportFragmentManager.findFragmentByTag("two") as CustomDialog).view!!
        assertEquals("Yes", two.findViewById<TextView>(R.id.tv_positive).text)
        // The two-button form has no OK view at all, and the OK-only form below has no positive
        // button.
        assertNull(two.findViewById<View>(R.id.tv_confirm))
        two.findViewById<View>(R.id.tv_negative).performClick()

        CustomDialog().showOnlyOK().setConfirmButton("Got it") { _, _ -> clicks.add("ok") }
            .show(activity.supportFragmentManager, "one")
        ShadowLooper.idleMainLooper()
        val one = (activity.supportFragmentManager.findFragmentByTag("one") as CustomDialog).view!!
        assertNull(one.findViewById<View>(R.id.tv_positive))
        one.findViewById<View>(R.id.tv_confirm).performClick()
        // Only presses are recorded, in order: No from the first dialog, then OK from the second.
        assertEquals(listOf("no", "ok"), clicks)
    }
}
