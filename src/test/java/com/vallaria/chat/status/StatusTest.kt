/*
 * Tests the status feed, the people lists, post details and publishing against a local
 * BackendServer, hosting fragments in a bare FragmentActivity. call sends API requests directly
 * and uses waitFor until the answer arrives. waitFor steps the main looper's clock in 20 ms slices
 * and fails the test after 10 s of real time. annPostsForBo makes Ann register and publish the
 * posts, then makes Bo the logged-in user, connected to the IM with a message from Ann. annId
 * keeps Ann's id for checks on her conversation and profile. row scrolls a fragment's list to a
 * position and returns the row or a child of it.
 */
package com.vallaria.chat.status

import android.app.Activity
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.vallaria.chat.R
import com.vallaria.chat.app.UserData
import com.vallaria.chat.model.bean.StatusBean
import com.vallaria.chat.network.BaseBean
import com.vallaria.chat.network.DataManager
import com.vallaria.chat.network.HttpClient
import com.vallaria.chat.sdk.im.RongIMUtils
import com.vallaria.chat.ui.status.EnjoyFragment
import com.vallaria.chat.ui.status.LookFragment
import com.vallaria.chat.ui.status.StatusFragment
import com.vallaria.chat.ui.status.detail.StatusDetailActivityStream
import com.vallaria.chat.ui.status.publish.PublishActivityStream
import com.vallaria.chat.ui.user.detail.UserDetailActivityStream
import com.vallaria.chat.ui.vip.VipActivityStream
import io.reactivex.Observable
import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import server.BackendServer
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class StatusTest {

    private val api = DataManager.getApiService()
    private var annId = 0L

    @Before
    fun startServer() {
        HttpClient.baseUrl = "http://127.0.0.1:" + BackendServer.start(0)
    }

    @After
    fun stopServer() = BackendServer.stop()

    /** Runs the main looper (and its clock) until the answers from the io pool have done it. */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
        // The second check makes a timeout fail here, instead of at a later !! or at the caller's
        // assertion.
        assertTrue(done())
    }

    private fun <T : BaseBean> call(request: Observable<T>): T {
        var answer: T? = null
        // Only a success value is stored; an error leaves answer null, and waitFor fails the test.
        request.subscribe { answer = it }
        waitFor { answer != null }
        return answer!!
    }

    /** Ann writes the posts; then Bo, who reads them, is the user logged in. */
    private fun annPostsForBo(vararg posts: String) {
        val ann = call(api.register("Ann", 0, "1995-01-01"))
        annId = ann.user_id
        // Ann's token becomes current, so the posts below are published as Ann.
        UserData.getInstance().token = ann.token
        posts.forEach { call(api.publish(it, 0, null, 1, arrayListOf(), null, null, null)) }
        val bo = call(api.register("Bo", 1, "1990-01-01"))
        UserData.getInstance().token = bo.token
        // Bo becomes the user the screens see: his id and IM token, no VIP level and no city.
        UserData.getInstance().userId = bo.user_id
        UserData.getInstance().rctoken = bo.rctoken
        UserData.getInstance().vipLevel = 0
        UserData.getInstance().city = null
        RongIMUtils.connect()
        // Bo's conversation with Ann starts with "hey", which the greeting checks expect before
        // the greeting itself.
        RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, annId.toString(), annId.toString(),
            Message.ReceivedStatus(0), TextMessage.obtain("hey"), null)
    }

    private fun <F : Fragment> show(fragment: F): F {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously, so its view exists when this returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    private fun <T : View> Fragment.row(position: Int, id: Int): T {
        // The feed's list is rvDynamic; the people fragments use rvPeople.
        val list = view!!.findViewById<RecyclerView>(if (this is StatusFragment) R.id.rvDynamic else R.id.rvPeople)
        list.scrollToPosition(position)
        // Scrolling only asks for a layout, so the wait lets the list bind the holder; on the
        // feed, reaching the last row also makes it load the next page.
        waitFor { list.findViewHolderForAdapterPosition(position) != null }
        val item = list.findViewHolderForAdapterPosition(position)!!.itemView
        // An id of 0 returns the whole row.
        return if (id == 0) item as T else item.findViewById(id)
    }

    private fun feedOfOnePost(): StatusFragment {
        annPostsForBo("hello")
        val feed = show(StatusFragment())
        waitFor { feed.adapter.data.size == 1 }
        return feed
    }

    private fun detail(dynamicId: Long): StatusDetailActivityStream = Robolectric.buildActivity(StatusDetailActivityStream::class.java,
        Intent().putExtra("dynamic_id", dynamicId)).setup().get()

    private fun greetingsTo(userId: Long) = RongIM.getInstance().getMessages(Conversation.ConversationType.PRIVATE, userId.toString())
        .map { (it.content as TextMessage).content }

    @Test
    fun feedLoadsPagesRefreshesOnPullAndOpensAPost() {
        // The posts are published from "post 0" to "post 11", so "post 11" is the newest.
        annPostsForBo(*Array(12) { "post $it" })
        val feed = show(StatusFragment())
        // The first page holds 10 posts, newest first.
        waitFor { feed.adapter.data.size == 10 }
        assertEquals("post 11", feed.adapter.data[0].content)

        // Showing the tenth row loads page 2, which adds the last two posts with "post 0" at the
        // end.
        feed.row<View>(9, 0)
        waitFor { feed.adapter.data.size == 12 }
        assertEquals("post 0", feed.adapter.data[11].content)

        call(api.publish("fresh", 0, null, 1, arrayListOf(), null, null, null))
        val pull = feed.view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        pull.autoRefresh()
        // page 1 replaces the list; the list stays scrolled to its end, which asks for page 2 again
        waitFor { feed.adapter.data.map { it.content } == listOf("fresh") + (11 downTo 0).map { "post $it" } }
        // The refresh has completed, not only returned its data.
        assertFalse(pull.isRefreshing)

        feed.row<View>(0, 0).performClick()
        val opened = shadowOf(feed.activity).nextStartedActivity
        assertEquals(StatusDetailActivityStream::class.java.name, opened.component!!.className)
        // Building the detail screen from the intent the row started shows that post's content.
        val screen = Robolectric.buildActivity(StatusDetailActivityStream::class.java, opened).setup().get()
        waitFor { screen.findViewById<TextView>(R.id.tv_content).text == "fresh" }
        // The user-name field shows Bo, the logged-in reader, not Ann, the author.
        assertEquals("Bo", screen.findViewById<TextView>(R.id.tv_user_name).text)
    }

    @Test
    fun likeAndGreetingFromTheFeedReachTheServerAndTheIm() {
        val feed = feedOfOnePost()
        val post = feed.adapter.data[0]

        feed.row<View>(0, R.id.iv_zan).performClick()
        // Liking updates the feed's own bean in place; the button is then disabled, the count
        // reads 1, and the server's detail reports 1.
        waitFor { post.zan_no == 1 }
        assertFalse(feed.row<View>(0, R.id.iv_zan).isEnabled)
        assertEquals("1", feed.row<TextView>(0, R.id.tv_good_num).text)
        assertEquals(1, call(api.getDynamicDetail(post.dynamic_id)).dynamic!!.zan_no)

        feed.row<View>(0, R.id.tv_greet).performClick()
        waitFor { post.user.hello_step == 0 }
        val greet = feed.row<TextView>(0, R.id.tv_greet)
        assertEquals(feed.getString(R.string.social_action_already_say_hello), greet.text)
        assertTrue(greet.isSelected && !greet.isEnabled)
        assertEquals(0, call(api.getStatusList(1, 10)).dynamic[0].user.hello_step)
        waitFor { greetingsTo(annId).takeLast(2) == listOf("hey", "Hi Ann, I'm Bo") }
    }

    @Test
    fun aPostWithoutAUserShowsNoEarlierAuthorAndCannotBeGreeted() {
        val feed = feedOfOnePost()
        assertEquals("Ann", feed.row<TextView>(0, R.id.tv_name).text)
        // The replacement post has only an id and content, no user.
        feed.adapter.refresh(listOf(Gson().fromJson("{\"dynamic_id\":99,\"content\":\"hi\"}", StatusBean.DynamicBean::class.java)))
        // The rebound row shows an empty name and age instead of keeping Ann's.
        assertEquals(listOf("", ""), listOf(R.id.tv_name, R.id.tv_age).map { feed.row<TextView>(0, it).text.toString() })
        feed.row<View>(0, R.id.tv_greet).performClick()
        // With no user to greet, the button stays disabled after the click.
        assertFalse(feed.row<View>(0, R.id.tv_greet).isEnabled)
    }

    @Test
    fun likeAndGreetingInTheDetailShowThereAndInTheFeed() {
        val feed = feedOfOnePost()
        val post = feed.adapter.data[0]
        val screen = detail(post.dynamic_id)
        waitFor { screen.findViewById<TextView>(R.id.tv_content).text == "hello" }

        screen.findViewById<View>(R.id.iv_bottom_zan).performClick()
        // Liking in the detail updates its count and adds one entry to its like list.
        waitFor { screen.findViewById<TextView>(R.id.tv_zan_no).text == "1" }
        assertFalse(screen.findViewById<View>(R.id.iv_bottom_zan).isEnabled)
        assertEquals(1, screen.findViewById<android.view.ViewGroup>(R.id.ll_zan_list).childCount)
        // The bean in the feed's list shows the like too.
        assertTrue(post.isIs_zan && post.zan_no == 1)

        screen.findViewById<View>(R.id.tv_say_hello).performClick()
        waitFor { screen.findViewById<TextView>(R.id.tv_say_hello).text == screen.getString(R.string.social_action_already_say_hello) }
        // The greeting from the detail sets hello_step to 0 on the same bean and sends the same IM
        // text as the feed does.
        assertEquals(0, post.user.hello_step)
        waitFor { greetingsTo(annId).takeLast(2) == listOf("hey", "Hi Ann, I'm Bo") }
    }

    @Test
    fun peopleListsOpenTheVipScreenOrTheProfile() {
        annPostsForBo()
        val enjoy = show(EnjoyFragment())
        // Ann is the only other user, so each list holds one entry.
        waitFor { enjoy.getAdapter().data.size == 1 }
        enjoy.row<View>(0, 0).performClick()
        // For non-VIP Bo, tapping a person opens the VIP screen.
        assertEquals(VipActivityStream::class.java.name, shadowOf(enjoy.activity).nextStartedActivity.component!!.className)

        // With VIP level 1, tapping a person opens the profile with Ann's user_id.
        UserData.getInstance().vipLevel = 1
        val look = show(LookFragment())
        waitFor { look.adapter.data.size == 1 }
        assertEquals("Ann", look.row<TextView>(0, R.id.tv_name).text)
        look.row<View>(0, 0).performClick()
        val profile = shadowOf(look.activity).nextStartedActivity
        assertEquals(UserDetailActivityStream::class.java.name, profile.component!!.className)
        assertEquals(annId, profile.getLongExtra("user_id", 0))
    }

    @Test
    fun publishingTextWithAPictureUploadsItAndAddsThePost() {
        annPostsForBo()
        val screen = Robolectric.buildActivity(PublishActivityStream::class.java).setup().get()
        screen.findViewById<EditText>(R.id.et_content).setText("my first post")
        screen.findViewById<View>(R.id.tv_add_pic).performClick()
        val picture = File(screen.cacheDir, "pic.png").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        // Answers the picker the add-picture tap started with RESULT_OK and a one-photo list
        // holding the 64-byte file.
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, arrayListOf(Photo(picture.path))))

        screen.findViewById<View>(R.id.tv_publish).performClick()
        // A successful publish finishes the screen.
        waitFor { screen.isFinishing }
        val post = call(api.getStatusList(1, 10)).dynamic[0]
        assertEquals("my first post", post.content)
        // The newest post is the published one, and its image is a URL on the local server, so the
        // picture was uploaded.
        assertTrue(post.img!!.startsWith(HttpClient.baseUrl))
    }
}
