package com.vallaria.chat.helper

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * The activities that are alive, in the order they were created; the last one is on top.
 */
class ActivityStack private constructor() : Application.ActivityLifecycleCallbacks {

    private val activities = ArrayList<Activity>()

    companion object {
        private val instance = ActivityStack()

        @JvmStatic
        fun getInstance(): ActivityStack = instance
    }

    fun getTopActivity(): Activity? = activities.lastOrNull()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
