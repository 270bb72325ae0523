// Stand-in for Filament (com.google.android.filament): the engine that owns views and textures. Nothing is drawn;
// the engine keeps what was made with it and refuses use after destroy().
package com.google.android.filament

class Engine private constructor() {
    var isValid: Boolean = true
        private set
    private val views = mutableListOf<View>()

    fun createView(): View {
        check(isValid) { "Engine destroyed" }
        return View().also { views += it }
    }

    /**
     * Filament throws here once the engine is destroyed; this stub does not check.
     */
    fun destroyTexture(texture: Texture) {
        texture.images.fill(null)
        texture.isDestroyed = true
    }

    fun destroy() {
        views.clear()
        isValid = false
    }

    companion object {
        @JvmStatic
        fun create(): Engine = Engine()
    }
}

/** A view of a scene through a camera; here only a handle that engines and collision systems share. */
class View internal constructor()
