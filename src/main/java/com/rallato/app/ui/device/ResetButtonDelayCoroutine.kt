/*
 * After a 500 ms delay, sets the enabled flag for item.key back to true in the shared button map.
 */
package com.rallato.app.ui.device

import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DishFunction

import kotlinx.coroutines.delay

internal suspend fun resetButtonDelayCoroutine(item: DishFunction) {
    delay(500)
    AppHelper.isButtonEnabled[item.key] = true
}
