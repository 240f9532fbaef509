/*
 * Collects tracking points into one JSON batch in memory and writes the batch to the log on
 * demand. Callers turn tracking on and set guest mode and location first. After that, track and
 * the named helpers all go through record, which adds one point. report later logs the whole batch
 * and starts an empty one. record and report are synchronized on the one shared instance, so a
 * point cannot be added while the batch is being swapped out.
 */
package com.vallaria.chat.analytics

import android.util.Log
import org.json.JSONArray
import org.json.JSONObject

private const val TAG = "VallariaChat"

/**
 * The app's tracking points. While tracking is on, each call records one point
 * {"event", "time", "guest", "location" (once known), "data" (if any)}; report() writes the
 * recorded points out as one batch.
 */
class Analytics private constructor() {

    /**
     * Turned on by the main screen's start, off when a purchase has gone through.
     */
    @set:JvmName("enabled")
    var isEnabled = false

    /**
     * Starts true, so points recorded before setGuestMode(false) is called are marked as guest
     * points.
     */
    private var guestMode = true
    /**
     * Stays null until setLocation is called.
     */
    private var location: String? = null
    private var points = JSONArray()

    fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    fun setGuestMode(guest: Boolean) {
        guestMode = guest
    }

    /**
     * The location JSON that the later points carry.
     */
    fun setLocation(json: String) {
        location = json
    }

    fun track(json: String) = record("track", json)

    fun trackStampPage() = record("stamp_page")

    fun onAgoraStateSubmitted() = record("agora_state")

    fun login() = record("login")

    /**
     * Writes the recorded points to the log as one JSON array and starts a new batch.
     */
    @Synchronized
    fun report() {
        // An empty batch writes nothing to the log.
        if (points.length() == 0) return
        Log.i(TAG, "points: $points")
        // Later points go into this new array, and the logged points are not kept anywhere.
        points = JSONArray()
    }

    @Synchronized
    fun record(event: String, data: String? = null) {
        // Points recorded while tracking is off are dropped, not queued, so turning tracking on
        // later does not bring them back.
        if (!isEnabled) return
        // org.json's put removes the key when the value is null, so a point has no location or
        // data key until one is set; time is in epoch milliseconds.
        val point = JSONObject().put("event", event).put("time", System.currentTimeMillis())
            .put("guest", guestMode).put("location", location).put("data", data)
        points.put(point)
        Log.d(TAG, "point: $point")
    }

    companion object {
        // The same tracker in each form that the callers use
        @JvmField
        val instance = Analytics()

        @JvmStatic
        fun getInstance(): Analytics = instance

        @JvmStatic
        fun instance(): Analytics = instance
    }
}
