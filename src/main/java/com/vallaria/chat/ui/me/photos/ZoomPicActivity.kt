/*
 * Shows a list of photo strings full screen in a swipeable pager. The screen is opened through
 * start, which packs the list and a starting index into intent extras. initView reads both back
 * under the same keys, puts a ZoomAdapter over the list into the pager and jumps to the index. The
 * back image closes the screen through BackClickListener.
 */
package com.vallaria.chat.ui.me.photos

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.gyf.barlibrary.ImmersionBar
import com.vallaria.chat.R
import com.vallaria.chat.base.BaseActivity
import com.vallaria.chat.widget.BetterViewPager

class ZoomPicActivity : BaseActivity() {

    private var photos: ArrayList<String>? = null
    /**
     * -1 means no starting page was given, and initView moves the pager only when the value
     * differs from it.
     */
    var position: Int = -1


    companion object {
        const val photoListExtra = "photo_list"
        const val listPositionExtra = "list_position"

        @JvmStatic
        fun start(context: Context, list: ArrayList<String>?, position: Int) {
            val intent = Intent(context, ZoomPicActivity::class.java)
            intent.putExtra(photoListExtra, list)
            intent.putExtra(listPositionExtra, position)
            context.startActivity(intent)
        }
    }


    override fun setListener() {
        findViewById<ImageView>(R.id.zoom_back).setOnClickListener(BackClickListener(this))
    }

    override fun initData(savedInstanceState: Bundle?) {

    }


    override fun initView() {
        // The keys must match the ones written in start, or the list reads as null and the index
        // as -1.
        photos = intent.getSerializableExtra(photoListExtra) as ArrayList<String>?
        position = intent.getIntExtra(listPositionExtra, -1)

        // When the list extra is missing, the adapter stays null and the pager shows nothing.
        findViewById<BetterViewPager>(R.id.viewpager).adapter = photos?.let { ZoomAdapter(this, it) }

        if (position != -1 && photos!!.size > 0) {
            findViewById<BetterViewPager>(R.id.viewpager).currentItem = position
        }


    }

    override val layoutId: Int
        get() = R.layout.activity_zoom_pic

    override val isImmersionBarEnabled: Boolean
        get() = true

    override fun initImmersionBar() {
        ImmersionBar.with(this).transparentStatusBar().init()
    }
}
