package com.rallato.app.component

import com.rallato.app.model.PopupData
import com.rallato.app.viewmodel.DeviceViewModel

internal suspend fun headTipsRefreshCoroutine(
    headTips: PopupData
) {
    // Marks this head tip popup as shown, using its id.
    DeviceViewModel.INSTANTCE.markPopupShown(headTips.id)
}
