package com.rallato.app.component

import com.rallato.app.models.WardrobeLabel

/**
 * 空实现的标签回调。
 */
internal val NoOpLabelHandler: (WardrobeLabel) -> Unit = { /* no-op */ }
