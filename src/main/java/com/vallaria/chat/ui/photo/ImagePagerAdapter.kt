/*
 * Builds a center-cropped ImageView for each URL when the pager asks for that page, and removes it
 * when the page is dropped. setData swaps in the whole list, and POSITION_NONE makes every
 * existing page rebuild.
 */
package com.vallaria.chat.ui.photo

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.vallaria.chat.widget.imageloader.ImageLoader

/**
 * Pages of photos, one ImageView per URL.
 */
class ImagePagerAdapter(private val context: Context, private var urls: ArrayList<String>) : PagerAdapter() {

    /**
     * Replaces the list and tells the pager to count its pages again.
     */
    fun setData(urls: ArrayList<String>) {
        this.urls = urls
        notifyDataSetChanged()
    }

    override fun getCount(): Int = urls.size

    /**
     * instantiateItem returns the ImageView itself as the page's key, so the key and the view are
     * matched by identity.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    // Pages are rebuilt after setData, so a new profile never shows the old photos.
    override fun getItemPosition(obj: Any): Int = POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The image loads into the view after the view is in the container.
        ImageLoader.getInstance().load(urls[position]).with(context).into(imageView)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Removes the view that instantiateItem added for this page.
        container.removeView(obj as View)
    }
}
