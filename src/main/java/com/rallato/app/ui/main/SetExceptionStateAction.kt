/*
 * When invoked, marks the captured device as EXCEPTION by writing its workState directly.
 */
package com.rallato.app.ui.main

import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceStatus

class SetExceptionStateAction(
    private val item: DeviceAppVO
) : () -> Unit {
    override fun invoke(): Unit {
        item.workState.value = DeviceStatus.EXCEPTION
    }

}
