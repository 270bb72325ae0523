package inputmode

/**
 * Tracks whether the UI is currently operating in touch or keyboard mode.
 *
 * User input mode
 */
@JvmInline
value class InputMode(val value: Int) {
    /**
     * Values other than 1 and 2 print "Error".
     */
    override fun toString(): String = when (this) {
        Touch -> "Touch"
        Keyboard -> "Keyboard"
        else -> "Error"
    }

    /**
     * Only these two values have names.
     */
    companion object {
        /**
         * Indicates that the primary mechanism the user is interacting with currently is touch,
         * such as a finger on a touchscreen.
         */
        val Touch: InputMode = InputMode(1)

        /**
         * Indicates that the primary mechanism the user is interacting with currently is a
         * keyboard.
         */
        val Keyboard: InputMode = InputMode(2)
    }
}
