/*
 * Binds each post in the status feed to a row: text content, like count and like button, a post
 * image, and the author's name, temperament tag, age styled by gender, greet button and head
 * image. Greet, like and content taps go to the child-click listener, which indexes the same data
 * list by position. refresh replaces the whole list.
 */
package com.vallaria.chat.ui.status

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallaria.chat.R
import com.vallaria.chat.config.ChatConfig
import com.vallaria.chat.helper.GenderHelper
import com.vallaria.chat.model.bean.StatusBean
import com.vallaria.chat.widget.imageloader.ImageLoader

class StatusAdapter(layoutResId: Int) : BaseQuickAdapter<StatusBean.DynamicBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: StatusBean.DynamicBean?) {
        if (helper == null) {
            return
        }

        helper.addOnClickListener(R.id.tv_greet)
                .addOnClickListener(R.id.iv_zan)
                .addOnClickListener(io.rong.imkit.R.id.tv_content)


        if (item == null) {
            return
        }

        // Empty or null content hides the text view, so no blank gap is left.
        helper.getView<View>(io.rong.imkit.R.id.tv_content).visibility = if (TextUtils.isEmpty(item.getContent())) View.GONE else View.VISIBLE

        helper.setText(io.rong.imkit.R.id.tv_content, item.getContent())
                .setText(R.id.tv_good_num, item.getZan_no().toString())

        // The like button is disabled while isIs_zan is true.
        helper.getView<View>(R.id.iv_zan).isEnabled = !item.isIs_zan
        // img2 is used when it is not empty; otherwise img is loaded, even if it is empty too.
        val imageUrl = if (!TextUtils.isEmpty(item.getImg2())) {
            item.getImg2()
        } else {
            item.getImg()
        }

        ImageLoader.getInstance()
                .load(imageUrl)
                .with(mContext)
                .into(helper.getView(R.id.iv_user_image))


        // Without a user, the author views are emptied, so a reused row shows no earlier author.
        if (item.getUser() == null) {
            helper.setText(R.id.tv_name, "").setText(R.id.tv_age, "").setVisible(R.id.tv_temperament, false)
            helper.getView<View>(R.id.tv_age).background = null
            // The greet button is disabled because there is no author to greet.
            helper.getView<View>(R.id.tv_greet).isEnabled = false
            ImageLoader.getInstance().load(null).with(mContext).into(helper.getView(R.id.iv_head))
        }
        item.getUser()?.let {
            // A temperament of 0 hides the tag; any other value indexes
            // ChatConfig.getTemperaments(), so 2 shows that array's third entry.
            helper.getView<View>(R.id.tv_temperament)?.visibility = if (it.temperament == 0) View.GONE else View.VISIBLE
            helper.setText(R.id.tv_name, it.getName())
            // The text is set even when the tag is hidden, so index 0 is read as well.
            helper.setText(R.id.tv_temperament, ChatConfig.getTemperaments()[it.temperament])
            helper.setText(R.id.tv_age, it.getAge().toString())
            GenderHelper.showGender(mContext, helper.getView<TextView>(R.id.tv_age), it.getSex())

            val tvGreet = helper.getView<TextView>(R.id.tv_greet)

            // A hello_step of 0 shows the already-said-hello text and disables the button; any
            // other value shows the say-hello text and enables it.
            if (it.hello_step == 0) {
                tvGreet.text = mContext.getString(R.string.social_action_already_say_hello)
                tvGreet.isEnabled = false
            } else {
                tvGreet.text = mContext.getString(R.string.social_action_say_hello)
                tvGreet.isEnabled = true
            }
            // Selected follows the same hello_step check, so a style selector can draw the
            // already-greeted state.
            tvGreet.isSelected = it.hello_step == 0

            ImageLoader.getInstance()
                    .load(it.getHead_url())
                    .with(mContext)
                    .into(helper.getView(R.id.iv_head))

        }
    }

    fun refresh(dynamic: List<StatusBean.DynamicBean>) {
        setNewData(dynamic)
    }
}
