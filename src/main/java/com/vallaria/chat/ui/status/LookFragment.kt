/*
 * The Look tab, built on PeopleFragment with query type 2, which adds its own item click and
 * pull-to-refresh listeners.
 */
package com.vallaria.chat.ui.status

import kotlinx.android.synthetic.main.fragment_enjoy.*

/**
 * Tab 1 of the main screen: people of query type 2.
 */
class LookFragment : PeopleFragment("2") {

    // Gives the listeners the shared list adapter.
    val adapter: EnjoyAdapter
        get() = peopleAdapter

    override fun setListener() {
        peopleAdapter.setOnItemClickListener(LookItemClickListener(this))
        refreshLayout.setOnRefreshListener(LookRefreshListener(this))
    }
}
