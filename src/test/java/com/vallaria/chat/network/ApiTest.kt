package com.vallaria.chat.network

import android.os.Looper
import com.vallaria.chat.app.UserData
import io.reactivex.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.BackendServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ApiTest {

    private val api = DataManager.getApiService()

    private class Result<T : BaseBean> : ApiObserver<T>(null) {
        var data: T? = null
        var failure: String? = null
        override fun doOnSuccess(data: T, msg: String?) { this.data = data }
        override fun doOnFailure(errorCode: Int, errorMsg: String?) { failure = "$errorCode $errorMsg" }
        override fun onError(e: Throwable) { failure = e.toString() }
    }

    /** Subscribes, then drains the main looper until the answer has arrived there. */
    private fun <T : BaseBean> call(request: Observable<T>): Result<T> {
        val result = Result<T>()
        request.subscribe(result)
        val end = System.currentTimeMillis() + 10000
        while (result.data == null && result.failure == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return result
    }

    @Before
    fun startServer() {
        HttpClient.baseUrl = "http://127.0.0.1:" + BackendServer.start(0)
    }

    @After
    fun stopServer() = BackendServer.stop()

    @Test
    fun registerThenLoginReturnsTheSameUserAndToken() {
        val registered = call(api.register("Ann", 2, "2000-01-01")).data!!
        val login = call(api.login(registered.user_id, registered.password!!)).data!!
        assertEquals(registered.user_id, login.user_id)
        assertEquals(registered.token, login.token)
        assertNotNull(login.rctoken)
        assertNotNull(login.rtm_account)
    }

    @Test
    fun feedPagesThroughPublishedPostsThenHasNoMore() {
        UserData.getInstance().token = call(api.register("Bo", 1, "1990-05-05")).data!!.token
        val picture = File.createTempFile("pic", ".png").apply { writeText("png") }
        val uploaded = call(api.uploadVideo(picture, 0, null, null, 0, 10.0, 10.0)).data!!.video_pic
        call(api.publish("first", 0, null, 1, arrayListOf(), null, null, arrayListOf(uploaded)))
        call(api.publish("second", 0, null, 1, arrayListOf(), null, null, null))
        call(api.publish("third", 0, null, 1, arrayListOf(), null, null, null))

        val first = call(api.getStatusList(1, 2)).data!!
        assertEquals(listOf("third", "second"), first.dynamic.map { it.content })
        assertTrue(first.isHas_next)
        val next = call(api.getStatusList(2, 2)).data!!
        assertEquals(uploaded.img_url, next.dynamic.single().img)
        assertFalse(next.isHas_next)
    }

    @Test
    fun refusedCallReachesDoOnFailureWithRetAndMsg() {
        val registered = call(api.register("Cy", 2, "1999-01-01")).data!!
        assertEquals("1 wrong account or password", call(api.login(registered.user_id, "not-it")).failure)
    }
}
