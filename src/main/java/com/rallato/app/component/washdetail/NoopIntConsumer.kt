package com.rallato.app.component.washdetail

// Callback that ignores its argument
object NoopIntConsumer : (Int) -> Unit {
    /**
     * Being an object, one shared instance serves every caller.
     */
    override fun invoke(value: Int) {
    }
}
