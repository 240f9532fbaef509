/*
 * Turns an image file or a named drawable into a Bitmap, scaling files down on load to save
 * memory.
 */
package com.vallaria.chat.helper

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.support.v4.content.ContextCompat

/**
 * Loads images as bitmaps: from a file, scaled down near a size, or from a drawable by its name.
 */
object BitmapUtils {

    /**
     * Decodes the file, halving it while it stays at least width x height; null if it can't be read.
     */
    @JvmStatic
    fun decodeFile(path: String, width: Int, height: Int): Bitmap? {
        val options = BitmapFactory.Options()
        // This first pass reads only the image's size into options; no pixels are decoded.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        var sample = 1
        // For example, a 4000x3000 file with a 1000x700 target: 2 fits (2000x1500), and 4 fits
        // (1000x750), but 8 would give 500 wide, so sample stays 4.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2
        }
        options.inJustDecodeBounds = false
        // The second pass decodes at the chosen factor, giving 1000x750 in the example above.
        options.inSampleSize = sample
        return BitmapFactory.decodeFile(path, options)
    }

    /**
     * Draws the app's drawable of that name into a bitmap; throws when there is none.
     */
    @JvmStatic
    @Throws(Resources.NotFoundException::class)
    fun loadByName(name: String, context: Context): Bitmap {
        // getIdentifier returns 0 when no drawable has that name.
        val id = context.resources.getIdentifier(name, "drawable", context.packageName)
        val drawable = (if (id == 0) null else ContextCompat.getDrawable(context, id))
            ?: throw Resources.NotFoundException("drawable $name")
        // At least 1x1, because createBitmap needs positive sizes and a drawable without a fixed
        // size reports -1.
        val bitmap = Bitmap.createBitmap(
            Math.max(drawable.intrinsicWidth, 1), Math.max(drawable.intrinsicHeight, 1), Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // The drawable is stretched to fill the whole bitmap.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }
}
