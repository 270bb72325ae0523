package com.rallato.app.ui.device.cook

import com.rallato.app.model.DeviceModeClone

/** Key of a mode in the lazy list. */
internal object DishModeItemKey : kotlin.jvm.functions.Function2<Int, DeviceModeClone, Any> {
    /**
     * englishName is the key, so names must be unique within the list. Compose rejects duplicate
     * lazy-list keys.
     */
    override fun invoke(index: Int, mode: DeviceModeClone): Any = mode.englishName
}
