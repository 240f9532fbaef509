package com.vallaria.chat.sdk

import com.vallaria.chat.app.UserData
import com.vallaria.chat.sdk.voice.VoiceCallback
import com.vallaria.chat.sdk.voice.VoiceEngine
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SdkTest {

    private val events = ArrayList<String>()

    @Test
    fun voiceEngineJoinsMeetsAPeerAndLeavesTheChannel() {
        UserData.getInstance().userId = 7L
        val voice = VoiceEngine.create().init(RuntimeEnvironment.getApplication(), object : VoiceCallback {
            override fun onUserJoined() { events.add("joined") }
            override fun onRejoinChannelSuccess(channel: String) {}
            override fun onUserOffline(reason: Int) { events.add("offline $reason") }
            override fun onConnectionLost() {}
            override fun onJoinChannelSuccess(channel: String) { events.add("in $channel") }
            override fun onLeaveChannel(totalDuration: Int) { events.add("left after $totalDuration") }
            override fun onRtcStats(users: Int) { events.add("stats $users") }
            override fun onConnectionInterrupted() {}
            override fun onError(err: Int) {}
        })
        voice.joinChannel("ch1")
        val peer = RtcEngine.create(RuntimeEnvironment.getApplication(), "app", object : IRtcEngineEventHandler() {})
        peer.joinChannel("token", "ch1", "", 8)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        peer.leaveChannel()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        voice.leaveChannel()
        assertEquals(listOf("in ch1", "joined", "stats 2", "offline 0", "stats 1", "left after 4"), events)
    }
}
