// Stand-in for SceneView's model loader (io.github.sceneview.loaders): reads a glTF model (binary .glb or JSON .gltf)
// for its materials (name and base colour), animation count and bounding box; no geometry is uploaded.
package io.github.sceneview.loaders

import android.content.Context
import com.google.android.filament.Engine
import com.google.android.filament.MaterialInstance
import com.google.android.filament.gltfio.FilamentInstance
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder

class ModelLoader(val engine: Engine, val context: Context) {
    private val instances = mutableListOf<FilamentInstance>()

    /**
     * Only the JSON part is read here: no buffers, textures or geometry are loaded, unlike
     * Filament's gltfio loader.
     */
    fun createModelInstance(file: File): FilamentInstance {
        check(engine.isValid) { "Engine destroyed" }
        val gltf = JSONObject(jsonOf(file.readBytes()))
        val materials = gltf.optJSONArray("materials")
        val materialInstances = Array(materials?.length() ?: 0) { i ->
            val material = materials!!.getJSONObject(i)
            val color = material.optJSONObject("pbrMetallicRoughness")?.optJSONArray("baseColorFactor")
            MaterialInstance(material.optString("name", "")).apply {
                setParameter("baseColorFactor", channel(color, 0), channel(color, 1), channel(color, 2), channel(color, 3))
            }
        }
        val min = FloatArray(3) { Float.POSITIVE_INFINITY }
        val max = FloatArray(3) { Float.NEGATIVE_INFINITY }
        val accessors = gltf.optJSONArray("accessors")
        val meshes = gltf.optJSONArray("meshes")
        for (m in 0 until (meshes?.length() ?: 0)) {
            val primitives = meshes!!.getJSONObject(m).optJSONArray("primitives") ?: continue
            for (p in 0 until primitives.length()) {
                val index = primitives.getJSONObject(p).optJSONObject("attributes")?.optInt("POSITION", -1) ?: -1
                val accessor = accessors?.optJSONObject(index) ?: continue
                val lo = accessor.optJSONArray("min") ?: continue
                val hi = accessor.optJSONArray("max") ?: continue
                for (axis in 0..2) {
                    min[axis] = minOf(min[axis], lo.getDouble(axis).toFloat())
                    max[axis] = maxOf(max[axis], hi.getDouble(axis).toFloat())
                }
            }
        }
        if (min[0] > max[0]) { min.fill(0f); max.fill(0f) }
        val animations = gltf.optJSONArray("animations")?.length() ?: 0
        return FilamentInstance(engine, materialInstances, animations, min, max).also { instances += it }
    }

    /**
     * Only forgets the instances here; SceneView's loader also destroys the assets it loaded in
     * Filament.
     */
    fun destroy() {
        instances.clear()
    }

    private fun channel(color: org.json.JSONArray?, i: Int): Float = color?.optDouble(i, 1.0)?.toFloat() ?: 1f

    /** The JSON part of a model: the whole file for .gltf, the first (JSON) chunk for .glb. */
    private fun jsonOf(bytes: ByteArray): String {
        val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        if (bytes.size < 12 || buffer.getInt(0) != GLB_MAGIC) return String(bytes, Charsets.UTF_8)
        if (bytes.size < 20 || buffer.getInt(16) != CHUNK_JSON) throw IOException("GLB without a JSON chunk")
        val length = buffer.getInt(12)
        if (length < 0 || 20 + length > bytes.size) throw IOException("GLB JSON chunk runs past the end")
        return String(bytes, 20, length, Charsets.UTF_8)
    }

    private companion object {
        const val GLB_MAGIC = 0x46546C67
        const val CHUNK_JSON = 0x4E4F534A
    }
}
