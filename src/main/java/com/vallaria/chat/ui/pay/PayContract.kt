/*
 * Declares the contract between the pay screen and its presenter. The presenter creates, submits
 * and checks orders and reports Google purchases or refunds to the server. The view renders pay
 * ways, new orders, pay URLs and the final outcome.
 */
package com.vallaria.chat.ui.pay

import com.vallaria.chat.base.IBasePresenter
import com.vallaria.chat.base.IBaseView
import com.vallaria.chat.model.bean.NewOrderBean
import com.vallaria.chat.model.bean.PayUrlBean
import com.vallaria.chat.model.bean.PayWayListBean

class PayContract {

    interface Presenter : IBasePresenter {

        //生成订单(虚拟货币购买)
        fun createOrder(type: Int, id: Int, virtual: Int, payType: Int, payWay: Int)

        //提交所有支付方式
        fun submitProduct(type: Int, productInfo: ProductInfo)

        //提交当前选择的渠道(doky)
        fun submitPayChannel(payWay: Int, orderNo: String?)

        //检查订单状态
        fun checkOrderState(userId: Long, orderNo: String)

        //检查订单状态(有次数刷新)
        fun checkOrderStateWithRetry(userId: Long, orderNo: String, deepTimes: Int)

        //生成订单
        fun createPayment(productId: Long, payWayCode: String, phone: String?, subscribe: Int)

        /**
         * 通知服务器订单处理（google专用）
         */
        fun notifyPaySuccess(orderId: String?, transactionInfo: String?, signature: String?)

        /**
         * 通知服务器退款（google专用）
         */
        fun cancelOrder(orderId: Long, transactionInfo: String)

        fun getPayWayCode(payWay: String): Int
    }

    /**
     * showPaySuccess takes a scene type: OrderStateCallback passes 17 and RetryOrderStateCallback
     * passes its successCode.
     */
    interface View : IBaseView {
        //显示所有支付方式
        fun showPayWays(data: PayWayListBean)

        //根据选择的支付类型生成订单
        fun showNewOrder(data: NewOrderBean)

        //显示支付的url地址
        fun showPayUrl(data: PayUrlBean)

        //支付成功
        fun showPaySuccess(paySceneType: Int)

        //显示google支付订单号
        fun showGoogleOrderId(orderId: String)

        /**
         * Called by both order-status callbacks when stat is not 1, and by RetryOrderStateCallback
         * also on a failure response or a thrown error.
         */
        fun showPayFailed()

    }

}
