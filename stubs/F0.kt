// Stand-ins for the app's bundled media player types (shortened names).
package F0

import android.util.Log

/** An event dispatched to one listener. */
interface j {
    fun a(listener: Any?)
}

object H_2 {
    /** Keeps [value] within [min] and [max]. */
    fun i(value: Long, min: Long, max: Long): Long = maxOf(min, minOf(value, max))
}

object a_2 {
    fun J(tag: String, message: String) {
        Log.w(tag, message)
    }
}
