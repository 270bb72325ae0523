// Stand-in for DSBridge-Android (wendu.dsbridge): receives the value a page's JavaScript handler returned to
// DWebView.callHandler.
package wendu.dsbridge

fun interface OnReturnValue<T> {
    fun onValue(retValue: T)
}
