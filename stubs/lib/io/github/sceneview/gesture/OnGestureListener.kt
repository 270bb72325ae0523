// Stand-in for SceneView's gesture listener (io.github.sceneview.gesture): what a scene calls on a confirmed tap, with
// the node tapped (always null here, as nothing is drawn to pick).
package io.github.sceneview.gesture

import android.view.MotionEvent
import io.github.sceneview.node.Node

class OnGestureListener(var onSingleTapConfirmed: (MotionEvent, Node?) -> Unit)
