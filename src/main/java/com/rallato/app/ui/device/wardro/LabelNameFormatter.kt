/*
 * Gives a wardrobe item's label text: its desc, or a fixed prompt string when desc is null.
 */
package com.rallato.app.ui.device.wardro

import com.rallato.app.model.WardrobeItemClone

/**
     * 用于格式化WardrobeItemClone实例标签名的格式化器
     */
    internal object LabelNameFormatter : (WardrobeItemClone) -> CharSequence {
        override fun invoke(item: WardrobeItemClone): CharSequence {
            return item.desc ?: "点击录入"
        }
    }
