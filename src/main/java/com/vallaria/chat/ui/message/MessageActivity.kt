package com.vallaria.chat.ui.message

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.vallaria.chat.R
import com.vallaria.chat.app.MyApplication
import com.vallaria.chat.app.UserData
import com.vallaria.chat.base.BaseMvpActivity
import io.rong.imkit.fragment.ConversationListFragment
import io.rong.imlib.model.Conversation

class MessageActivity : BaseMvpActivity<MessageContract.Presenter>(),  MessageContract.View,View.OnClickListener {
    private fun initConversationList(): ConversationListFragment {
        val fragment = ConversationListFragment()
        val uri = Uri.parse("rong://" + MyApplication.instance().packageName).buildUpon()
            .appendPath("conversationlist")
            .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话非聚合显示
            .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//设置群组会话非聚合显示
            .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")//设置讨论组会话非聚合显示
            .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")//设置公共服务号会话非聚合显示
            .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")//设置订阅号会话非聚合显示
            .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")//设置系统会话非聚合显示
            .appendQueryParameter(Conversation.ConversationType.CUSTOMER_SERVICE.getName(), "false")
            .build()
        fragment.setUri(uri)
        return fragment
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_finish).setOnClickListener(this)
    }

    fun refreshConversationList() {
        val conversationListFragment = initConversationList()
        // replace removes any fragment already in the container, so a repeat call leaves a single
        // new list rather than a stacked one. commitAllowingStateLoss lets the commit run after
        // state has been saved, but the change is lost if the activity is later restored.
        supportFragmentManager.beginTransaction().replace(R.id.conversationList, conversationListFragment)
            .commitAllowingStateLoss()
    }
    override fun initView() {
        super.initView()
        findViewById<RelativeLayout>(R.id.ivMainCustomService).visibility = View.GONE
        // The customer service entry is visible only when there is a service number to show.
        if (!UserData.instance().serviceNumber.isNullOrEmpty()){
            findViewById<RelativeLayout>(R.id.ivMainCustomService).visibility = View.VISIBLE
        }else{
            findViewById<RelativeLayout>(R.id.ivMainCustomService).visibility = View.GONE
        }
        // A GONE view takes no clicks, so setting the listener while the entry is hidden has no
        // effect.
        findViewById<RelativeLayout>(R.id.ivMainCustomService).setOnClickListener(ReportClickListener(this))
        refreshConversationList()
    }


    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MessageActivity::class.java))
        }
    }
    override fun createPresenter(): MessageContract.Presenter {
        return MessagePresenter()
    }

    override val layoutId: Int
        get() = R.layout.fragment_message

    override fun onClick(v: View?) {
        // Only the back image is registered with this listener, so any other id falls through with
        // no action.
        when (v?.id) {
            R.id.iv_finish -> {
                this@MessageActivity.finish()
            }


        }
    }


    /**
     * getDimension gives the value in pixels for the current screen density.
     */
    override val titleBarHeight: Float
        get() = resources.getDimension(R.dimen.title_bar_height)


}
