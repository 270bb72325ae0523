/*
 * After 500 ms, marks the function's button enabled again, ending the click lockout.
 */
package com.rallato.app.ui.device

import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DishFunction
import kotlinx.coroutines.delay

// resetButtonEnabled 协程任务
suspend fun ResetButtonEnabledTask(item: DishFunction) {
    delay(500)
    AppHelper.isButtonEnabled().put(item.functionId, true)
}
