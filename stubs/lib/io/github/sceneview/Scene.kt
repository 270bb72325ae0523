// Stand-in for SceneView's Compose scene (io.github.sceneview): the remembered engine, loaders, nodes and views, and a
// Scene that takes the place of the 3-D view without drawing it.
package io.github.sceneview

import android.content.Context
import android.view.MotionEvent
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.google.android.filament.Engine
import com.google.android.filament.View
import io.github.sceneview.collision.CollisionSystem
import io.github.sceneview.environment.Environment
import io.github.sceneview.gesture.OnGestureListener
import io.github.sceneview.loaders.EnvironmentLoader
import io.github.sceneview.loaders.MaterialLoader
import io.github.sceneview.loaders.ModelLoader
import io.github.sceneview.node.CameraNode
import io.github.sceneview.node.Node

@Composable
fun rememberEngine(): Engine = remember { Engine.create() }

@Composable
fun rememberModelLoader(engine: Engine, context: Context = LocalContext.current): ModelLoader =
    remember(engine) { ModelLoader(engine, context) }

@Composable
fun rememberMaterialLoader(engine: Engine, context: Context = LocalContext.current): MaterialLoader =
    remember(engine) { MaterialLoader(engine, context) }

@Composable
fun rememberEnvironmentLoader(engine: Engine, context: Context = LocalContext.current): EnvironmentLoader =
    remember(engine) { EnvironmentLoader(engine, context) }

@Composable
fun rememberCameraNode(engine: Engine): CameraNode = remember(engine) { CameraNode(engine) }

@Composable
fun rememberNode(engine: Engine): Node = remember(engine) { Node(engine) }

@Composable
fun <T : Node> rememberNode(creator: () -> T): T = remember(creator)

@Composable
fun rememberNodes(): SnapshotStateList<Node> = remember { mutableStateListOf() }

@Composable
fun rememberView(engine: Engine): View = remember(engine) { engine.createView() }

@Composable
fun rememberCollisionSystem(view: View): CollisionSystem = remember(view) { CollisionSystem(view) }

@Composable
fun rememberOnGestureListener(onSingleTapConfirmed: (MotionEvent, Node?) -> Unit = { _, _ -> }): OnGestureListener =
    remember { OnGestureListener(onSingleTapConfirmed) }.also { it.onSingleTapConfirmed = onSingleTapConfirmed }

@Composable
fun Scene(
    modifier: Modifier = Modifier,
    engine: Engine,
    modelLoader: ModelLoader,
    cameraNode: CameraNode,
    childNodes: List<Node> = emptyList(),
    environment: Environment? = null,
) {
    Box(modifier)
}
