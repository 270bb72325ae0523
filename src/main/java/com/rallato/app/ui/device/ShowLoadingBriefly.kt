/*
 * Raises the loading flag for one second, then clears it, and the caller stays suspended the whole
 * time.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun showLoadingBriefly(isShowLoadingDelegate: MutableState<Boolean>) {
    isShowLoadingDelegate.value = true
    delay(1000)
    isShowLoadingDelegate.value = false
}
