// Stand-ins for the app's bundled media player types (shortened names): its listener, the payloads it passes,
// the format, and the web-view plug-in's helper that hands failures to a callback.
package I

class S_2(val q: String?, val width: Int = 0, val height: Int = 0)

class E_2(val a: State) {
    class State(val K: d0_2?)
}

class d0_2

class s0_2

class p_2

interface w0_2 {
    fun B(payload: K.f_2?)

    fun C(payload: d0_2?)

    fun l(payload: List<*>?)

    fun r(payload: t0.c_2?)

    fun f(payload: a0.c_2?)

    fun G(payload: p_2?)
}

object d_2 {
    fun m(code: String, message: String, details: String?, typeName: String, callback: (Result<Unit>) -> Unit) =
        n(k1.a_2(code, message, details), typeName, callback)

    fun n(error: k1.a_2, typeName: String, callback: (Result<Unit>) -> Unit) = callback(Result.failure(error))
}
