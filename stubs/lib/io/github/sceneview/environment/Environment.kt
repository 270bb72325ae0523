// Stand-in for SceneView's environment (io.github.sceneview.environment): the lighting image a scene is lit with.
package io.github.sceneview.environment

class Environment(val name: String, val hdr: ByteArray)
