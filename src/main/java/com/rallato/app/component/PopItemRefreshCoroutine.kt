package com.rallato.app.component

import com.rallato.app.model.PopupData
import com.rallato.app.viewmodel.DeviceViewModel

internal suspend fun popItemRefreshCoroutine(
    popItem: PopupData
) {
    // Marks this popup item as shown, using its id.
    DeviceViewModel.INSTANTCE.markPopupShown(popItem.id)
}
