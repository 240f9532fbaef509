/*
 * The Enjoy tab, built on PeopleFragment with query type 1, which adds its own item click and
 * pull-to-refresh listeners.
 */
package com.vallaria.chat.ui.status

import kotlinx.android.synthetic.main.fragment_enjoy.*

/**
 * Tab 2 of the main screen: people of query type 1.
 */
class EnjoyFragment : PeopleFragment("1") {

    // Gives the listeners the shared list adapter.
    fun getAdapter(): EnjoyAdapter = peopleAdapter

    override fun setListener() {
        peopleAdapter.setOnItemClickListener(EnjoyItemClickListener(this))
        refreshLayout.setOnRefreshListener(EnjoyRefreshListener(this))
    }
}
