/*
 * Coil AsyncImagePainter error listener, usable as a function value, that only logs the failed
 * result and the data its request was built from.
 */
package com.rallato.app.ui.device.wardro

import coil3.compose.AsyncImagePainter
import com.rallato.app.helper.LogHelper

// 图片加载失败回调函数
object ImageLoadFailedHandler : (AsyncImagePainter.State.Error) -> Unit {
    override fun invoke(error: AsyncImagePainter.State.Error) {
        val imageUrl = error.result
        val erruri = error.result.request.data

        // 打印详细的错误信息
        LogHelper.loge("Image loading failed: ${imageUrl}   ${erruri}")
    }
}
