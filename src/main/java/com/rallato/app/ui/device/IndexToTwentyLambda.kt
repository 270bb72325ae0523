/*
 * Maps any index to the constant 20 and ignores its argument.
 */
package com.rallato.app.ui.device

object IndexToTwentyLambda : (Int) -> Int {
    override fun invoke(index: Int): Int = 20
}
