/*
 * Waits one second, then turns loading off and adds one to the counter.
 */
package com.rallato.app.component

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun loadingCountDelayCoroutine(
    isLoading: MutableState<Boolean>,
    countArr: MutableState<Int>
) {
    delay(1000)
    isLoading.value = false
    countArr.value = countArr.value + 1
}
