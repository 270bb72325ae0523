/*
 * Maps the numeric connectStatus (0 to 5) onto four step-text states and animates progressNum
 * toward that stage's target, one point every 20 ms. At each stage the current step gets 0, the
 * step just before it gets 1, earlier steps get 3 and later steps get 2. Each call suspends until
 * its target is reached, so callers decide how often it runs. Values outside 0 to 5 change
 * nothing.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

/**
 * 进度动画计算器
 */
class ProgressAnimator(
    private val text1Status: Ref.ObjectRef<MutableState<Int>>,
    private val text2Status: Ref.ObjectRef<MutableState<Int>>,
    private val text3Status: Ref.ObjectRef<MutableState<Int>>,
    private val text4Status: Ref.ObjectRef<MutableState<Int>>,
    private val condition0Reached: Ref.ObjectRef<MutableState<Boolean>>,
    private val progressNum: MutableState<Int>,
    private val connectStatus: MutableState<Int>
) {
    /**
     * 更新当前阶段文本并推动进度前进
     * 每个阶段更新对应文本的状态，并以 20ms 间隔逐步增加进度到目标值
     */
    suspend operator fun invoke() {
        when (connectStatus.value) {
            // Stage 0 leaves progress untouched and only marks condition0Reached.
            0 -> {
                text1Status.element.value = 0
                text2Status.element.value = 2
                text3Status.element.value = 2
                text4Status.element.value = 2
                condition0Reached.element.value = true
            }
            1 -> {
                text1Status.element.value = 1
                text2Status.element.value = 0
                text3Status.element.value = 2
                text4Status.element.value = 2
                // 进度推至 10%
                if (progressNum.value < 10) {
                    // The do-while overshoots by one. From 0 it counts to 11 in 11 steps (about
                    // 220 ms), and the next assignment pulls it back to 10.
                    do {
                        delay(20)
                        progressNum.value++
                    } while (progressNum.value <= 10)
                }
                // This is unconditional, so a value already above 10 is also set back to 10.
                progressNum.value = 10
            }
            2 -> {
                text1Status.element.value = 3
                text2Status.element.value = 1
                text3Status.element.value = 0
                text4Status.element.value = 2
                // 进度推至 60%
                if (progressNum.value < 60) {
                    // From 10 this runs 51 steps (about 1 s) and ends at 61 before being set to
                    // 60.
                    do {
                        delay(20)
                        progressNum.value++
                    } while (progressNum.value <= 60)
                }
                progressNum.value = 60
            }
            3 -> {
                text1Status.element.value = 3
                text2Status.element.value = 3
                text3Status.element.value = 1
                text4Status.element.value = 0
                // 进度推至 90%
                if (progressNum.value < 90) {
                    // From 60 this takes 31 steps (about 620 ms) and stops at 91.
                    do {
                        delay(20)
                        progressNum.value++
                    } while (progressNum.value <= 90)
                }
                progressNum.value = 90
            }
            4 -> {
                text1Status.element.value = 3
                text2Status.element.value = 3
                text3Status.element.value = 3
                text4Status.element.value = 1
                // 进度推至 99%
                if (progressNum.value < 99) {
                    // From 90 this takes 10 steps (200 ms) and stops at 100 before being set to
                    // 99.
                    do {
                        delay(20)
                        progressNum.value++
                    } while (progressNum.value <= 99)
                }
                progressNum.value = 99
            }
            5 -> {
                text1Status.element.value = 3
                text2Status.element.value = 3
                text3Status.element.value = 3
                text4Status.element.value = 3
                // 进度推至 100%，但停在 99
                while (progressNum.value < 100) {
                    delay(20)
                    progressNum.value++
                }
                progressNum.value = 99
            }
        }
    }
}
