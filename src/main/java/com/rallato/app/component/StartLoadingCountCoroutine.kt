/*
 * Waits one second, then clears the loading flag and raises the counter by one.
 */
package com.rallato.app.component

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun startLoadingCountCoroutine(
    isLoading: MutableState<Boolean>,
    countArr: MutableState<Int>
) {
    delay(1000)
    isLoading.value = false
    countArr.value = countArr.value + 1
}
