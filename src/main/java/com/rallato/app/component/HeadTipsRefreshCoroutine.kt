/*
 * Suspending function that takes head-tip popup data; its body does nothing.
 */
package com.rallato.app.component

import com.rallato.app.model.PopupData

internal suspend fun headTipsRefreshCoroutine(
    headTips: PopupData
) {
}
