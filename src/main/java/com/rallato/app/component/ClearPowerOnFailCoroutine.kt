/*
 * Hides the power-on failure prompt by setting its flag to false.
 */
package com.rallato.app.component

import androidx.compose.runtime.MutableState

suspend fun clearPowerOnFailCoroutine(isShowPowerOnFail: MutableState<Boolean>) {
    // 清空报错信息
    isShowPowerOnFail.value = false
}
