/*
 * A bottom popup that shows a grid of gifts, the coin balance, a recharge link and a send button.
 * The builder fixes the layout, size and animation before construction, and the init block wires
 * the views once. Taps on a gift, send or recharge are passed to the GiftClickListener, so the
 * screen decides what a selection or a send means. The caller must call setClickListener and
 * setGiftList, and set balance as it changes.
 */
package com.vallaria.chat.gift

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.vallaria.chat.R
import com.vallaria.chat.model.bean.GiftBean

/**
 * The gift picker (gift_layout) at the bottom of a conversation or a call: the gifts in a grid,
 * the coin balance, a recharge link and the send button. The screen keeps the list and the
 * selection, and does the work through GiftClickListener.
 */
class GiftPopupWindow private constructor(builder: GiftPopupBuilder) : PopupWindow(
    LayoutInflater.from(builder.context).inflate(builder.layoutId, null), builder.width, builder.height, true
) {

    /**
     * One adapter per popup, so setGiftList changes only this popup's grid.
     */
    private val adapter = GiftAdapter()
    /**
     * Null until setClickListener is called; taps before then do nothing.
     */
    private var clickListener: GiftClickListener? = null

    /**
     * The coin balance shown beside the recharge link.
     */
    var balance: String = ""
        set(value) {
            // Each assignment updates the label right away.
            field = value
            contentView.findViewById<TextView>(R.id.tv_gift_balance).text = value
        }

    /**
     * Runs after the PopupWindow constructor has inflated the layout, so contentView already
     * exists here.
     */
    init {
        animationStyle = builder.animationStyle
        // A transparent background, so only the layout's own background shows.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Together with the focusable flag given to the constructor, a tap outside the popup
        // dismisses it.
        isOutsideTouchable = true
        val list = contentView.findViewById<RecyclerView>(R.id.rv_gift)
        // Four gifts per row; for example, 10 gifts fill rows of 4, 4 and 2.
        list.layoutManager = GridLayoutManager(builder.context, 4)
        list.adapter = adapter
        // The adapter is passed along so the listener can change the item at that position and
        // refresh the grid.
        adapter.setOnItemClickListener { quickAdapter, _, position -> clickListener?.onGiftItemClickListener(position, quickAdapter) }
        contentView.findViewById<TextView>(R.id.tv_gift_send).setOnClickListener { clickListener?.onSendGiftListener() }
        contentView.findViewById<TextView>(R.id.tv_gift_recharge)
            .setOnClickListener { clickListener?.onGiftGoRechargeCoinListener() }
    }

    fun setClickListener(listener: GiftClickListener) {
        clickListener = listener
    }

    fun setGiftList(gifts: ArrayList<GiftBean.PresentListBean>) {
        // Replaces whatever the grid showed before.
        adapter.setNewData(gifts)
    }

    interface GiftClickListener {
        fun onGiftGoRechargeCoinListener()

        /**
         * Send the gift whose isSelector is set.
         */
        fun onSendGiftListener()

        /**
         * The gift at position was tapped; the listener marks it selected and refreshes the adapter.
         */
        fun onGiftItemClickListener(position: Int, adapter: BaseQuickAdapter<*, *>?)
    }

    /**
     * The defaults give a full-width popup at the height of its content, using the bottom-dialog
     * animation.
     */
    class GiftPopupBuilder(internal val context: Context) {
        internal var layoutId = R.layout.gift_layout
        internal var width = ViewGroup.LayoutParams.MATCH_PARENT
        internal var height = ViewGroup.LayoutParams.WRAP_CONTENT
        internal var animationStyle = R.style.BottomDialog_AnimationStyle

        /**
         * Each setter returns the builder, so calls can be chained before build.
         */
        fun layout(layoutId: Int) = apply { this.layoutId = layoutId }

        fun width(width: Int) = apply { this.width = width }

        fun height(height: Int) = apply { this.height = height }

        fun animationStyle(animationStyle: Int) = apply { this.animationStyle = animationStyle }

        fun build() = GiftPopupWindow(this)
    }
}
