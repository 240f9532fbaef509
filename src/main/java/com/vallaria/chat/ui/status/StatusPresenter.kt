/*
 * Drives the status list: start and refresh load page 1, loadMore requests the next page, and
 * StatusListObserver reads and adjusts pageNo and isFirst when each response arrives. It also
 * subscribes to SayHelloEvent and DynamicZanEvent on the bus and sends say-hello and zan requests
 * whose results reach the view with the item's position.
 */
package com.vallaria.chat.ui.status

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.event.DynamicZanEvent
import com.vallaria.chat.event.RxBus
import com.vallaria.chat.event.SayHelloEvent
import com.vallaria.chat.network.ApiObserver
import com.vallaria.chat.network.DataManager

class StatusPresenter : BasePresenter<StatusContract.View>(), StatusContract.Presenter {
    
    override fun start() {
        registerSayHelloEvent()
        registerZanEvent()
    
        getStatusList()
    }
    
    override fun refresh() {
        // Resetting isFirst brings back POLICY_LOADING_AND_FAILED for this reload.
        isFirst = true
        pageNo = FIRST_PAGE
    
        getStatusList()
    }
    
    override fun loadMore() {
        // Incremented before the request because the observer compares pageNo with FIRST_PAGE to
        // choose append over replace, and rolls it back on failure.
        pageNo++
        getStatusList()
    }
    
    fun getStatusList() {
        DataManager.getApiService().getStatusList(pageNo, PAGE_SIZE)
                .subscribe(StatusListObserver(this, this, showStatusViewPolicy()))
    }
    
    private fun registerSayHelloEvent() {
        RxBus.instance.toObservable(SayHelloEvent::class.java)
                .subscribe(SayHelloEventObserver(this, this))
    }
    
    private fun registerZanEvent() {
        RxBus.instance.toObservable(DynamicZanEvent::class.java)
                .subscribe(ZanEventObserver(this, this))
    }
    
    // Status view policy for the list request: 3 on the first load, 0 afterwards
    fun showStatusViewPolicy(): Int {
        if (isFirst) {
            return ApiObserver.POLICY_LOADING_AND_FAILED
        }
        return ApiObserver.POLICY_NONE
    }
    
    override fun sayHello(position: Int, userId: Long, sex: Int, helloStep: Int) {
        // userId and sex are sent as strings; position only travels on to SayHelloObserver.
        DataManager.getApiService()
                .sayHello(userId.toString(), sex.toString(), helloStep)
                .subscribe(SayHelloObserver(this, position, this))
    }
    
    override fun zan(position: Int, dynamicId: Long) {
        DataManager.getApiService().zan(dynamicId, 0)
                .subscribe(ZanObserver(this, position, this))
    }
    
    var pageNo = FIRST_PAGE
    var isFirst = true
    
    companion object {
        const val PAGE_SIZE = 10
        const val FIRST_PAGE =1
    }
}
