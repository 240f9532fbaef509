/*
 * Keeps the last page it received in people. showData and showEmpty replace the list and end the
 * pull refresh, while appendData adds a page and ends the load-more. The load-more listener reads
 * people's has_next flag to decide whether to ask for more or to stop. Subclasses attach the item
 * click and refresh listeners in setListener.
 */
package com.vallaria.chat.ui.status

import android.support.v7.widget.LinearLayoutManager
import com.vallaria.chat.R
import com.vallaria.chat.base.BaseFragment
import com.vallaria.chat.model.bean.LocalPersonBean
import kotlinx.android.synthetic.main.fragment_enjoy.*

/**
 * The people lists of the Look and Enjoy tabs, which differ in their query type: page 1 when
 * shown and on pull, the next page at the end of the list while the server has more.
 */
abstract class PeopleFragment(private val queryType: String) : BaseFragment<EnjoyContract.Presenter>(), EnjoyContract.View {

    // Created with the fragment; subclasses attach their listeners to it and expose it.
    protected val peopleAdapter = EnjoyAdapter(R.layout.item_enjoy)

    /**
     * The last page loaded.
     */
    private var people: LocalPersonBean? = null

    override val layoutId: Int
        get() = R.layout.fragment_enjoy

    override fun createPresenter(): EnjoyContract.Presenter = EnjoyPresenter()

    override fun initView() {
        rvPeople.layoutManager = LinearLayoutManager(mContext)
        rvPeople.adapter = peopleAdapter
        peopleAdapter.setOnLoadMoreListener({
            // With no page loaded, or no next page, the footer ends and is hidden (true) instead
            // of asking for more.
            if (people?.isHas_next == true) presenter?.loadMore() else peopleAdapter.loadMoreEnd(true)
        }, rvPeople)
    }

    override fun initData() {
        // The query type reaches the presenter before the first refresh.
        presenter?.setQueryType(queryType)
        refresh()
    }

    fun refresh() {
        presenter?.refresh()
    }

    override fun onClickLoadFailedView() = refresh()

    override fun showData(people: LocalPersonBean) {
        this.people = people
        peopleAdapter.refresh(people.persons)
        refreshLayout.finishRefresh()
    }

    override fun appendData(people: LocalPersonBean) {
        this.people = people
        peopleAdapter.addData(people.persons)
        peopleAdapter.loadMoreComplete()
    }

    override fun showEmpty() {
        // Clearing the page makes the next load-more stop instead of asking.
        people = null
        peopleAdapter.setNewData(null)
        refreshLayout.finishRefresh()
    }
}
