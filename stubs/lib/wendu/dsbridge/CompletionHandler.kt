// Stand-in for DSBridge-Android (wendu.dsbridge): the handle an asynchronous bridge method gets to send its result
// back to the page's JavaScript callback.
package wendu.dsbridge

interface CompletionHandler<in T> {
    fun complete(retValue: T)

    fun complete()

    /** Sends a value to the page's callback and keeps it for more values or the final complete. */
    fun setProgressData(value: T)
}
