/*
 * Uses each item's desc as its label text, or "点击录入" when desc is null.
 */
package com.rallato.app.ui.device.wardro

import com.rallato.app.model.WardrobeItemClone

val LabelTextMapper: (WardrobeItemClone) -> CharSequence = {
    it.desc ?: "点击录入"
}
