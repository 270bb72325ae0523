package com.rallato.app.ui.device

import com.rallato.app.model.BleScanResult

// Content type of a list item: every item shares the same (null) type.
class DeviceKeyLambda(val list: List<BleScanResult>) : Function1<Int, Any?> {
    /**
     * Reading list[i] makes an out-of-range index throw instead of quietly returning null.
     */
    override fun invoke(i: Int): Any? {

        list[i]

        return null
    }
}
