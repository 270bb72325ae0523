package com.rallato.app.ui.device.cook

/**
 * Content type lambda that gives every item no content type.
 */
object NoContentType : (Any?) -> Nothing? {

    /**
     * Always returns null, so every item in the list gets the same null content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
