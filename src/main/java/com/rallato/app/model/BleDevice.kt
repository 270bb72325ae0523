/*
 * Holds the identifying details of one BLE device and compares devices by value across all six
 * fields.
 */
package com.rallato.app.model

/**
 * imageUrl and address are mutable and take part in equals and hashCode, so changing them on an
 * instance stored in a hash set or map makes it unfindable there.
 */
class BleDevice(
    val localName: String,
    val productName: String,
    val modelName: String,
    val bleId: String,
    var imageUrl: String,
    var address:String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BleDevice) return false

        if (localName != other.localName) return false
        if (productName != other.productName) return false
        if (modelName != other.modelName) return false
        if (bleId != other.bleId) return false
        if (imageUrl != other.imageUrl) return false
        if (address != other.address) return false

        return true
    }

    /**
     * Combines the same six fields with the 31 multiplier, so objects that are equal always
     * produce the same hash.
     */
    override fun hashCode(): Int {
        var result = localName.hashCode()
        result = 31 * result + productName.hashCode()
        result = 31 * result + modelName.hashCode()
        result = 31 * result + bleId.hashCode()
        result = 31 * result + imageUrl.hashCode()
        result = 31 * result + address.hashCode()
        return result
    }

    override fun toString(): String {
        // The text leaves out imageUrl and address and uses the prefix "BleVO".
        return "BleVO(localName='$localName', productName='$productName', modelName='$modelName', bleId='$bleId')"
    }


}
