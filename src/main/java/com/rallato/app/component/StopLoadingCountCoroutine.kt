/*
 * After one second, turns loading off and increments the counter by one.
 */
package com.rallato.app.component

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun stopLoadingCountCoroutine(
    isLoading: MutableState<Boolean>,
    countArr: MutableState<Int>
) {
    delay(1000)
    isLoading.value = false
    countArr.value = countArr.value + 1
}
