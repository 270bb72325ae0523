/*
 * Keys each mode item by its id and ignores the index.
 */
package com.rallato.app.ui.device

import com.rallato.app.model.ModeItem

object DishModeItemKey : (Int, ModeItem) -> Any? {
	override fun invoke(index: Int, it: ModeItem): Any? {
		val key: Any = it.id()
		return key
	}
}
