package com.rallato.app.ui.device

/**
 * Singleton identity mapper over Int. Each call returns its input, so 3 gives 3.
 */
object SecondIntIdentity : (Int) -> Int {
    override fun invoke(i: Int): Int = i
}
