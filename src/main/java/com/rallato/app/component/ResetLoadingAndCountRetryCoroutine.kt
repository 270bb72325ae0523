/*
 * After a one-second pause, clears the loading flag and adds one to the counter.
 */
package com.rallato.app.component

import androidx.compose.runtime.MutableState

class ResetLoadingAndCountRetryCoroutine(
    private val isLoading: MutableState<Boolean>,
    private val countArr: MutableState<Int>
) {
    suspend operator fun invoke() {
        // delay suspends without blocking the thread for that second.
        kotlinx.coroutines.delay(1000)
        isLoading.value = false
        countArr.value = countArr.value + 1
    }
}
