// Stand-in for SceneView's AR nodes (io.github.sceneview.ar.node): a node held by an ARCore anchor, and the AR camera.
package io.github.sceneview.ar.node

import com.google.android.filament.Engine
import com.google.ar.core.Anchor
import io.github.sceneview.node.CameraNode
import io.github.sceneview.node.Node

/**
 * Never follows the anchor's pose here, unlike SceneView's AnchorNode, which tracks its anchor.
 */
class AnchorNode(engine: Engine, val anchor: Anchor) : Node(engine)

class ARCameraNode(engine: Engine) : CameraNode(engine)
