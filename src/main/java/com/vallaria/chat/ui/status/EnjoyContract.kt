/*
 * Declares how the nearby-people screen and its presenter talk: the presenter pages and filters
 * the list, and the view shows a first page, appends later pages or shows an empty state.
 */
package com.vallaria.chat.ui.status

import com.vallaria.chat.base.IBasePresenter
import com.vallaria.chat.base.IBaseView
import com.vallaria.chat.model.bean.LocalPersonBean

interface EnjoyContract {
    interface Presenter : IBasePresenter {
        fun refresh()
        fun loadMore()
        fun getLocalUserList()
        fun setQueryType(queryType:String)
    }

    interface View : IBaseView {
        fun showEmpty()
        fun showData(people: LocalPersonBean)
        fun appendData(people: LocalPersonBean)
    }
}
