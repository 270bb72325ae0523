package com.rallato.app.ui.device.wardro

/**
 * 关闭 Activity 的实现类，封装当前 Activity finish() 逻辑
 */
class FinishActivityAction(private val activity: SingleCloakClothDetailActivity) : () -> Unit {
    /**
     * Lets finish() be passed wherever a () -> Unit callback is expected.
     */
    override fun invoke() {
        activity.finish()
    }
}
