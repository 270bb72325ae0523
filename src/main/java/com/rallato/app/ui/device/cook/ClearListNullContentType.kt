/*
 * Returns null for every mode, so all clear-list items share one content type.
 */
package com.rallato.app.ui.device.cook

import com.rallato.app.model.DeviceModeClone

object ClearListNullContentType : Function1<DeviceModeClone, Any?> {
    override fun invoke(it: DeviceModeClone): Any? {
        return null
    }
}
