/*
 * Binds each gift to a grid cell: picture, name and price in coins. The selected state comes from
 * the item's isSelector flag.
 */
package com.vallaria.chat.gift

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallaria.chat.R
import com.vallaria.chat.model.bean.GiftBean
import com.vallaria.chat.widget.imageloader.ImageLoader

/**
 * The gifts of the popup: picture, name and price in coins; the selected one is highlighted.
 */
class GiftAdapter : BaseQuickAdapter<GiftBean.PresentListBean, BaseViewHolder>(R.layout.item_gift) {

    override fun convert(helper: BaseViewHolder, item: GiftBean.PresentListBean) {
        helper.setText(R.id.tv_gift_name, item.name)
            .setText(R.id.tv_gift_price, item.f_coin.toString())
        // The row's selected state follows isSelector, so the highlight changes only after the
        // data changes and the row is bound again.
        helper.itemView.isSelected = item.isSelector
        // Shows bg_gift_image until the picture has loaded.
        ImageLoader.getInstance().load(item.img_url).with(mContext).placeholder(R.drawable.bg_gift_image)
            .into(helper.getView<ImageView>(R.id.iv_gift_image))
    }
}
