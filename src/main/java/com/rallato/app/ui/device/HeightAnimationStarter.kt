/*
 * Writes 200 into the shared height-change duration state.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

// 高度动画启动协程任务
suspend fun HeightAnimationStarter(heightChangeDuration: MutableState<Int>) {
    heightChangeDuration.value = 200
}
