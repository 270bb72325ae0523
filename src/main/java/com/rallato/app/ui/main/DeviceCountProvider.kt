/*
 * Each invocation returns the current size of AppHelper.deviceList.
 */
package com.rallato.app.ui.main

import com.rallato.app.helper.AppHelper

object DeviceCountProvider:()->Int{
    override fun invoke(): Int {
        return AppHelper.deviceList.size
    }
}
