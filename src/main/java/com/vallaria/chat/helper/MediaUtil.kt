/*
 * Plays one bundled audio asset at a time through a single MediaPlayer owned by a process-wide
 * instance, which the nested object creates on first access. Each start first stops and releases
 * any current player, then loads the asset by file descriptor, prepares it synchronously and
 * starts it. Stopping releases the player and clears the field, so later stops do nothing.
 */
package com.vallaria.chat.helper

import android.content.Context
import android.media.MediaPlayer
import java.io.IOException

class MediaUtil private constructor() {

    private var mediaPlayer: MediaPlayer? = null

    private object SingleInstance {
        val mediaUtil = MediaUtil()
    }

    companion object {

        @JvmField
        val instance: MediaUtil = SingleInstance.mediaUtil

        @JvmStatic
        fun getInstance(): MediaUtil = instance

    }

    fun stopMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer!!.stop()
            mediaPlayer!!.release()
            mediaPlayer = null
        }
    }

    fun stop() = stopMediaPlayer()

    fun startMediaPlayer(context: Context, audioAssetPath: String, isLoop: Boolean, onCompletionListener: MediaPlayer.OnCompletionListener?) {

        // 先释放
        stopMediaPlayer()

        try {
            mediaPlayer = MediaPlayer()
            mediaPlayer?.let {
                // openFd only works for assets stored uncompressed; otherwise it throws
                // FileNotFoundException, which is an IOException and is caught below.
                val afd = context.assets.openFd(audioAssetPath)
                it.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                // The player keeps its own copy of the descriptor.
                afd.close()
                it.isLooping = isLoop
                it.setOnCompletionListener(onCompletionListener)
                it.prepare()
                it.start()
            }?: throw NullPointerException()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
