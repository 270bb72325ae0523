/*
 * Flips the tips flag by reading isTipsShow through isFavoriteFlag and writing the negated result
 * back with setBooleanPinned on each invocation.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState
import com.rallato.app.ui.device.cook.CookDetailActivity.Companion.isFavoriteFlag
import com.rallato.app.ui.device.cook.CookDetailActivity.Companion.setBooleanPinned

class TipsVisibilityToggle(
    private val isTipsShow: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        setBooleanPinned(isTipsShow, !isFavoriteFlag(isTipsShow))
    }
}
