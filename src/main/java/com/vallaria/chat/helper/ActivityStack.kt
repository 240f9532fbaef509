/*
 * Keeps a list of the activities that are alive, driven by the Application's lifecycle callbacks.
 * It is used to find the top activity, for example for prompts raised outside a screen.
 */
package com.vallaria.chat.helper

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.vallaria.chat.app.MyApplication

/**
 * The activities that are alive, in the order they were created; the last one is on top.
 */
class ActivityStack : Application.ActivityLifecycleCallbacks {

    private val activities = ArrayList<Activity>()

    companion object {
        /**
         * The running application's stack.
         */
        @JvmStatic
        fun getInstance(): ActivityStack = MyApplication.context.activityStack
    }

    /**
     * Null when no activity is alive.
     */
    fun getTopActivity(): Activity? = activities.lastOrNull()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // A recreated activity is a new object, so it is added at the end and becomes the top.
        activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Only destruction removes an entry; an activity that is paused or stopped stays in the
        // list.
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
