// Stand-in for SceneView's environment loader (io.github.sceneview.loaders): reads an HDR environment from the app's
// assets; null when the asset cannot be read.
package io.github.sceneview.loaders

import android.content.Context
import com.google.android.filament.Engine
import io.github.sceneview.environment.Environment
import java.io.IOException

class EnvironmentLoader(val engine: Engine, val context: Context) {
    private val environments = mutableListOf<Environment>()

    fun createHDREnvironment(assetFileLocation: String): Environment? = try {
        context.assets.open(assetFileLocation).use { Environment(assetFileLocation, it.readBytes()) }.also { environments += it }
    } catch (e: IOException) {
        null
    }

    /**
     * Only forgets the environments here; SceneView's loader also destroys their Filament
     * resources.
     */
    fun destroy() {
        environments.clear()
    }
}
