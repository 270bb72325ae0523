package com.rallato.app.component.imgpicker

// One image or video row of the media store, as MediaQuery.listMedia reads it.
data class ImagePickItem(
    val id: Long,
    val contentUri: String,
    val path: String?,
    val displayName: String?,
    val dateTaken: Long,
    val indexDirectory: String,
    val type: Int,
    val mimeType: String?,
    val size: Long,
    val duration: Long,
)

// Which rows MediaQuery.queryByType selects: images and videos, images only or videos only.
enum class MediaType { COMMON, IMAGE, VIDEO }
