/*
 * Click handler that flips the given ClothItem's isChecked flag in place.
 */
package com.rallato.app.ui.device.wardro

import com.rallato.app.model.ClothItem

class PhotoCheckToggle(
    private val photo: ClothItem
) : Function0<Unit> {
    override fun invoke() {
        photo.isChecked = !photo.isChecked
    }
}
