/*
 * Immutable message record carrying a device id, message text and message type. It is compared and
 * hashed by all three fields, so events with equal content count as one in sets or map keys.
 */
package com.rallato.app.model

class MessageEvent(
    val deviceId:String,
    val mssage:String,
    val msgType:String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessageEvent) return false

        if (deviceId != other.deviceId) return false
        if (mssage != other.mssage) return false
        if (msgType != other.msgType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = deviceId.hashCode()
        result = 31 * result + mssage.hashCode()
        result = 31 * result + msgType.hashCode()
        return result
    }

    override fun toString(): String {
        return "MessageEvent(deviceId=$deviceId, mssage=$mssage, msgType=$msgType)"
    }


}
