// Stand-in for Filament (com.google.android.filament): a named material instance that keeps its parameter values.
package com.google.android.filament

/**
 * Filament has no public constructor here.
 */
class MaterialInstance(val name: String) {
    private val parameters = HashMap<String, FloatArray>()

    fun setParameter(name: String, x: Float, y: Float, z: Float, w: Float) {
        parameters[name] = floatArrayOf(x, y, z, w)
    }
}
