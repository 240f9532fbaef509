/*
 * Pages through the photo URLs, building one ImageView per page when the pager asks for it.
 * instantiateItem returns the view itself as the page key. isViewFromObject matches that key by
 * identity, and destroyItem removes it, so no separate key object is kept.
 */
package com.vallaria.chat.ui.me.photos

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.vallaria.chat.widget.imageloader.ImageLoader

/**
 * One page a picture, fitted to the screen.
 */
class ZoomAdapter(private val activity: ZoomPicActivity, private val photos: ArrayList<String>) : PagerAdapter() {

    override fun getCount(): Int = photos.size

    override fun isViewFromObject(view: View, any: Any): Boolean = view === any

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(activity)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        ImageLoader.getInstance().load(photos[position]).with(activity).into(imageView)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        // The key is the ImageView added in instantiateItem, so the cast holds.
        container.removeView(any as View)
    }
}
