// Stand-in for SceneView's ARCore helpers (io.github.sceneview.ar.arcore), on the real ARCore API.
package io.github.sceneview.ar.arcore

import com.google.ar.core.Anchor
import com.google.ar.core.DepthPoint
import com.google.ar.core.Frame
import com.google.ar.core.HitResult
import com.google.ar.core.InstantPlacementPoint
import com.google.ar.core.Plane
import com.google.ar.core.Point
import com.google.ar.core.Pose
import com.google.ar.core.TrackingState

/** The planes that changed in this frame. */
fun Frame.getUpdatedPlanes(): List<Plane> = getUpdatedTrackables(Plane::class.java).toList()

fun Plane.createAnchorOrNull(pose: Pose): Anchor? = try {
    createAnchor(pose)
} catch (e: Exception) {
    null
}

fun HitResult.createAnchorOrNull(): Anchor? = try {
    createAnchor()
} catch (e: Exception) {
    null
}

/** Whether the hit is on a tracked trackable of a kind allowed here (a plane hit must lie inside the plane). */
fun HitResult.isValid(
    plane: Boolean = true,
    depthPoint: Boolean = true,
    point: Boolean = true,
    instantPlacementPoint: Boolean = true,
): Boolean {
    val trackable = trackable
    if (trackable.trackingState != TrackingState.TRACKING) return false
    return when (trackable) {
        is Plane -> plane && trackable.isPoseInPolygon(hitPose)
        is DepthPoint -> depthPoint
        is Point -> point
        is InstantPlacementPoint -> instantPlacementPoint
        else -> false
    }
}
