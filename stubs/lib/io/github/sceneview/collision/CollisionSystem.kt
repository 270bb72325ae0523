// Stand-in for SceneView's collision system (io.github.sceneview.collision): picks nodes in a view; as nothing is
// drawn, it only holds its view.
package io.github.sceneview.collision

import com.google.android.filament.View

class CollisionSystem(val view: View)
