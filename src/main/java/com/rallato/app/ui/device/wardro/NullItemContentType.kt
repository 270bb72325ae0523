package com.rallato.app.ui.device.wardro

// Gives every list item no content type
object NullItemContentType : (Any?) -> Void? {
    /**
     * Null is itself a content type, so every item counts as the same type.
     */
    override fun invoke(it: Any?): Void? = null
}
