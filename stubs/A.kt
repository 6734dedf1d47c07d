// Stand-in for Flutter's method call (shortened name in the app's bundled Flutter library): a method name and
// its arguments, and the reply it answers through.
package A

class a_2(val g: String?, val h: Any? = null, private val onReply: (Any?) -> Unit = {}) {
    /** The argument under [key] when the arguments are a map, else null. */
    @Suppress("UNCHECKED_CAST")
    fun <T> q(key: String): T? = (h as? Map<*, *>)?.get(key) as T?

    fun k(value: Any?) = onReply(value)
}
