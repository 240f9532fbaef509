/*
 * Drives the app as a scripted session. open builds and sets up an activity for an intent and
 * pushes it onto screens, whose last entry is the screen the actions act on. After each action,
 * settle lets 1.5 s of app time pass (30 steps of 50 ms), grants any new permission request, and
 * then follows the next started activity. Screens of this app are opened in turn. A finishing
 * screen is popped and the one below it is settled. A home intent empties the stack, which stops
 * the action loop.
 */
package com.vallaria.chat.start

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.vallaria.chat.network.HttpClient
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.BackendServer
import java.time.Duration

/**
 * The start command (see README): starts the backend replacement, points the app at it and
 * launches the app from its manifest's launcher intent, as a phone's launcher would. Each screen
 * that opens is printed with its visible texts. What a person does comes from the system property
 * `actions`, separated by ';': `click <id>`, `type <id> <text>`, `back`, and `launch` (tapping the
 * app's icon again). Permission requests are answered "allow", as the person would.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    private val app = RuntimeEnvironment.getApplication()
    private val screens = ArrayList<Activity>()
    private val current: Activity? get() = screens.lastOrNull()
    /**
     * The last permission request already granted, compared by identity so that a settle run after
     * granting does not answer the same request again.
     */
    private var answered: Any? = null

    @Test
    fun start() {
        // The port comes from the port system property, or 0 for any free port.
        HttpClient.baseUrl = "http://127.0.0.1:" + BackendServer.start(Integer.getInteger("port", 0))
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // setClassName changes launcher itself, so the later launch action reuses the same
        // explicit component that open needs.
        val info = app.packageManager.queryIntentActivities(launcher, 0).first().activityInfo
        open(launcher.setClassName(app, info.name))
        // Without an actions property the split gives one empty entry, which reaches the else
        // branch and is skipped.
        for (line in System.getProperty("actions", "").split(";")) {
            println("> " + line.trim())
            // A limit of 3 keeps typed text with its spaces intact as the third word.
            val words = line.trim().split(" ", limit = 3)
            if (words[0] == "launch") {
                open(launcher)
                continue
            }
            // Once no screen is left (home screen, or every screen closed), the remaining actions
            // are dropped.
            val activity = current ?: break
            // An id that resolves to no view leaves the safe call with nothing to act on, so click
            // and type do nothing; type without text sets empty text; unknown words skip settle.
            when (words[0]) {
                "click" -> find(activity, words[1])?.performClick()
                "type" -> (find(activity, words[1]) as? EditText)?.setText(words.getOrElse(2) { "" })
                "back" -> activity.onBackPressed()
                else -> continue
            }
            settle()
        }
        BackendServer.stop()
    }

    /**
     * Looks up the id name among this package's id resources.
     */
    private fun find(activity: Activity, id: String): View? =
        activity.findViewById(activity.resources.getIdentifier(id, "id", app.packageName))

    private fun open(intent: Intent) {
        // open needs an explicit component whose class is an Activity; anything else throws here.
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        screens.add(Robolectric.buildActivity(type, intent).setup().get())
        settle()
    }

    /** Lets the screen's requests come back, answers permission requests, then follows what it opened. */
    private fun settle() {
        val activity = current ?: return
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(30)
        }
        // A new request is granted in the shadow application and reported as granted to the
        // activity, then settle starts again so the screen's reaction is followed.
        shadowOf(activity).lastRequestedPermission?.takeIf { it !== answered }?.let { request ->
            answered = request
            shadowOf(app).grantPermissions(*request.requestedPermissions)
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
            return settle()
        }
        ShadowToast.getLatestToast()?.let { println("  toast: " + ShadowToast.getTextOfLatestToast()) }
        ShadowToast.reset()
        var next = shadowOf(app).nextStartedActivity
        // A permission request shows up as a started activity with this action; it is skipped
        // because it is answered above.
        while (next?.action == "android.content.pm.action.REQUEST_PERMISSIONS") next = shadowOf(app).nextStartedActivity
        when {
            // The screen finished without opening another: it is popped, and settling the screen
            // below prints that screen.
            next == null && activity.isFinishing -> {
                screens.remove(activity)
                println("== " + activity.javaClass.simpleName + " closed")
                settle()
            }
            next == null -> show(activity)
            next.hasCategory(Intent.CATEGORY_HOME) -> { println("== home screen"); screens.clear() }
            // Another screen of the app is opened, and open settles it in turn.
            next.component?.packageName == app.packageName -> open(next)
            else -> { println("== outside the app: $next"); show(activity) }
        }
    }

    private fun show(activity: Activity) {
        println("== " + activity.javaClass.simpleName)
        texts(activity.window.decorView)
    }

    private fun texts(view: View) {
        // isShown is false when the view or any ancestor is hidden, so hidden subtrees are
        // skipped.
        if (!view.isShown) return
        // Only non-blank texts are printed, one per line, with newlines flattened to spaces.
        if (view is TextView && view.text.isNotBlank()) println("  " + view.text.toString().replace("\n", " "))
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i))
    }
}
