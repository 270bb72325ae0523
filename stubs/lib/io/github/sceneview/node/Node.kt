// Stand-in for SceneView's scene nodes (io.github.sceneview.node): a tree of nodes with transform, visibility and
// editing state. Nothing is drawn.
package io.github.sceneview.node

import com.google.android.filament.Engine
import com.google.android.filament.MaterialInstance
import com.google.android.filament.gltfio.FilamentInstance
import io.github.sceneview.math.Position
import io.github.sceneview.math.Scale
import io.github.sceneview.math.Size

enum class EditableTransform { POSITION, ROTATION, SCALE }

open class Node(val engine: Engine) {
    var position: Position = Position()
    var scale: Scale = Scale(1f, 1f, 1f)
    var isVisible: Boolean = true
    var isEditable: Boolean = false
    /**
     * Never invoked in this stub, since no gesture edits a node; SceneView calls it while a
     * gesture edits the node.
     */
    var onEditingChanged: ((Set<EditableTransform>) -> Unit)? = null
    var parent: Node? = null
        private set
    private val children = mutableListOf<Node>()
    val childNodes: List<Node> get() = children

    fun addChildNode(node: Node): Node {
        node.parent?.children?.remove(node)
        children += node
        node.parent = this
        return this
    }
}

open class CameraNode(engine: Engine) : Node(engine)

/** A loaded model; scaleToUnits scales it so that its largest side is that long. */
class ModelNode(
    val modelInstance: FilamentInstance,
    autoAnimate: Boolean = true,
    scaleToUnits: Float? = null,
) : Node(modelInstance.engine) {
    val extent: Size
    val center: Position
    /** Playing animations by index, with whether each loops. */
    private val playingAnimations = LinkedHashMap<Int, Boolean>()

    init {
        val min = modelInstance.boundingBoxMin
        val max = modelInstance.boundingBoxMax
        extent = Size(max[0] - min[0], max[1] - min[1], max[2] - min[2])
        center = Position((min[0] + max[0]) / 2, (min[1] + max[1]) / 2, (min[2] + max[2]) / 2)
        val largest = maxOf(extent.x, extent.y, extent.z)
        if (scaleToUnits != null && largest > 0f) {
            val factor = scaleToUnits / largest
            scale = Scale(factor, factor, factor)
        }
        if (autoAnimate) for (index in 0 until modelInstance.animationCount) playingAnimations[index] = true
    }

    /**
     * Only records the choice; no animation ever advances in this stub, unlike SceneView, which
     * plays it each frame.
     */
    fun playAnimation(animationIndex: Int, loop: Boolean = true) {
        if (animationIndex in 0 until modelInstance.animationCount) playingAnimations[animationIndex] = loop
    }
}

/** A box of the given size around center, in the material given. */
class CubeNode(
    engine: Engine,
    val size: Size,
    val center: Position,
    val materialInstance: MaterialInstance?,
) : Node(engine)
