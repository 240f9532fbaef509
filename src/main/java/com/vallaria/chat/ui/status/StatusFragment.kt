/*
 * Shows the status feed in a RecyclerView. The presenter's answers arrive through the view
 * methods, which replace, append to or clear adapter.data and keep the last page in status.
 * Listener objects receive this fragment and use its adapter, status and refresh. Likes and
 * greetings change the posts in adapter.data in place and redraw only the changed rows, both for
 * this screen's own actions and for events that arrive from elsewhere.
 */
package com.vallaria.chat.ui.status

import android.support.v7.widget.LinearLayoutManager
import com.vallaria.chat.R
import com.vallaria.chat.base.BaseFragment
import com.vallaria.chat.model.bean.SayHelloBean
import com.vallaria.chat.model.bean.StatusBean
import com.vallaria.chat.sdk.im.policy.IMPolicy
import com.vallaria.chat.widget.GreetToast
import kotlinx.android.synthetic.main.fragment_status.*

/**
 * The status feed: posts with their likes and greetings, pull to refresh, the next page at the
 * end of the list, and the way to a post's detail and to the publish screen.
 */
class StatusFragment : BaseFragment<StatusContract.Presenter>(), StatusContract.View {

    // Public so that the listener objects can read its data.
    val adapter = StatusAdapter(R.layout.item_status)

    /**
     * The last page loaded; LoadMoreRunnable asks for the next one only while it has_next.
     */
    var status: StatusBean? = null

    override val layoutId: Int
        get() = R.layout.fragment_status

    override fun createPresenter(): StatusContract.Presenter = StatusPresenter()

    override fun initView() {
        rvDynamic.layoutManager = LinearLayoutManager(mContext)
        rvDynamic.adapter = adapter
    }

    override fun setListener() {
        adapter.setOnItemClickListener(StatusItemClickListener(this))
        adapter.setOnItemChildClickListener(StatusChildClickListener(this))
        adapter.setOnLoadMoreListener(StatusLoadMoreListener(this), rvDynamic)
        refreshLayout.setOnRefreshListener(StatusRefreshListener(this))
        tv_publish.setOnClickListener(PublishClickListener(this))
    }

    fun refresh() {
        presenter?.refresh()
    }

    override fun onClickLoadFailedView() = refresh()

    // A first page replaces the list and ends the pull refresh.
    override fun showStatus(bean: StatusBean) {
        status = bean
        adapter.refresh(bean.dynamic)
        refreshLayout.finishRefresh()
    }

    // A further page is added to the list and ends the load-more spinner.
    override fun appendStatus(bean: StatusBean) {
        status = bean
        adapter.addData(bean.dynamic)
        adapter.loadMoreComplete()
    }

    // No data clears both the list and the last page.
    override fun showEmpty() {
        status = null
        adapter.setNewData(null)
        refreshLayout.finishRefresh()
    }

    override fun updateItem(position: Int) {
        // Updates the post in place after a like, without reloading the page.
        markLiked(adapter.data[position])
        adapter.notifyItemChanged(position)
    }

    /**
     * Every post of the greeted author shows the greeting; the greeting message goes out by IM.
     */
    override fun onSayHelloResult(position: Int, bean: SayHelloBean) {
        // Posts without a user are skipped.
        val user = adapter.data[position].user ?: return
        // Goes through the event path, so every row by the same author is updated.
        onReceiveSayHelloEvent(user.user_id)
        IMPolicy.sendGreetPolicyMsg(user.user_id.toString(), bean)
        GreetToast.show(mContext)
    }

    override fun onReceiveZanEvent(dynamicId: Long) {
        adapter.data.forEachIndexed { i, item ->
            if (item.dynamic_id == dynamicId && !item.isIs_zan) {
                markLiked(item)
                adapter.notifyItemChanged(i)
            }
        }
    }

    override fun onReceiveSayHelloEvent(userId: Long) {
        adapter.data.forEachIndexed { i, item ->
            val user = item.user
            if (user != null && user.user_id == userId) {
                // Each matching post's user gets hello_step 0, and its row redraws.
                user.hello_step = 0
                adapter.notifyItemChanged(i)
            }
        }
    }

    private fun markLiked(item: StatusBean.DynamicBean) {
        item.isIs_zan = true
        // Example: a post with 5 likes then shows 6 and appears liked.
        item.zan_no = item.zan_no + 1
    }
}
