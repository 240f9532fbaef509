/*
 * Holds the paging and filter state for the nearby-people list, sends requests through DataManager
 * and hands each result to EnjoyListCallback. refresh resets to page one, loadMore moves pageNo
 * forward first, and the callback reads pageNo to choose between replacing and appending.
 */
package com.vallaria.chat.ui.status

import com.vallaria.chat.app.UserData
import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.network.ApiObserver
import com.vallaria.chat.network.DataManager

class EnjoyPresenter : BasePresenter<EnjoyContract.View>(),
        EnjoyContract.Presenter {
    companion object {
        const val PAGE_SIZE = 10
        const val FIRST_PAGE = 1
    }

    var pageNo = FIRST_PAGE
    private var time = 0
    var isFirst = true
    private var queryType = "1"
    private var sex = 2
    /**
     * city is read once, when the presenter is built.
     */
    private var city = UserData.getInstance().city

    override fun start() {

    }

    override fun refresh() {
        isFirst = true
        pageNo = FIRST_PAGE
        getLocalUserList()
    }


    override fun getLocalUserList() {
        DataManager.getInstance().getLocalUserList(pageNo, city, sex, time, queryType)
                .subscribe(EnjoyListCallback(this, this
                        , showStatusViewPolicy()))
    }

    override fun setQueryType(queryType: String) {
        this.queryType = queryType
    }

    /**
     * Only a request made while isFirst is true shows loading and failure views, and the callback
     * clears isFirst after a success.
     */
    fun showStatusViewPolicy(): Int {
        return if (isFirst) {
            ApiObserver.POLICY_LOADING_AND_FAILED
        } else {
            ApiObserver.POLICY_NONE
        }
    }

    override fun loadMore() {
        // pageNo goes up before the request, so the callback sees 2 after the first loadMore.
        pageNo++
        getLocalUserList()
    }

}
