/*
 * Converts between the Pay record and PayModel. On the way in, expiry, amount and result are
 * widened to Long; on the way back, they are passed as they are.
 */
package com.rallato.app.model

import com.rallato.app.models.Pay

class PayModel(
    val params: MutableMap<String, String>,
    val channelList:MutableList<Long>,
    val expireTime:Long,
    val payNo:String,
    val payAmount:Long,
    val result:Long,
) {
    companion object PayConverter{
        /**
         * Returns an empty Pay rather than a PayModel, so callers pass it through transfer to get
         * a model.
         */
        fun initPay() = Pay(emptyMap(),emptyList(),0L,"",0L,0L)
        fun transfer(data: Pay) = PayModel(
            params = data.params,
            channelList = data.channel_list,
            expireTime = data.expire_time.toLong(),
            payNo = data.pay_no,
            payAmount = data.pay_amount.toLong(),
            result = data.result.toLong()
        )
        fun reTransfer(data: PayModel) = Pay(
            data.params,
            data.channelList,
            data.expireTime,
            data.payNo,
            data.payAmount,
            data.result
        )
    }
}
