/*
 * Sets up process-wide state at start-up. It stores itself in the companion for static access,
 * hooks the activity stack into the lifecycle callbacks, and starts the IM and database libraries.
 * Every companion accessor reads the same lateinit context, so none of them may be called before
 * onCreate has run.
 */
package com.vallaria.chat.app

import android.app.Activity
import android.app.Application
import android.content.Context
import com.vallaria.chat.helper.ActivityStack
import com.vallaria.chat.sdk.im.provider.MyTextMessageItemProvider
import io.rong.imkit.RongIM
import org.litepal.LitePal

/**
 * The Application: keeps the process-wide context that UserData, the network layer and the SDK
 * glue read, and the device ids that the splash screen loads.
 */
class MyApplication : Application() {

    /**
     * Is registered in onCreate; the companion reaches it through ActivityStack.getInstance.
     */
    val activityStack = ActivityStack()

    /**
     * Filled by the splash screen's DeviceIdLoader, read when the device is reported.
     */
    class DeviceInfo {
        var deviceId: String? = null
        var imei: String? = null
    }

    companion object {
        // A static field for Java; the getter is renamed so that getContext() below stays free.
        @get:JvmName("appContext")
        lateinit var context: MyApplication

        /**
         * There is one holder per process, so every caller shares the same ids.
         */
        private val deviceInfo = DeviceInfo()

        @JvmStatic
        fun instance(): MyApplication = context

        @JvmStatic
        fun getContext(): Context = context

        @JvmStatic
        fun getAppContext(): Context = context.applicationContext

        @JvmStatic
        fun getDeviceInfo(): DeviceInfo = deviceInfo

        /**
         * Returns null when no activity is alive.
         */
        @JvmStatic
        fun currentActivity(): Activity? = ActivityStack.getInstance().getTopActivity()
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned first; reading a lateinit property before it is set throws.
        context = this
        // Registered before any activity is created, so the stack sees every activity from the
        // first one on.
        registerActivityLifecycleCallbacks(activityStack)
        RongIM.init(this)
        RongIM.registerMessageTemplate(MyTextMessageItemProvider())
        LitePal.initialize(this)
    }
}
