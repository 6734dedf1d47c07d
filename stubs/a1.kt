// Stand-in for Flutter's method result (shortened name in the app's bundled Flutter library).
package a1

interface m_2 {
    fun d(result: Any?)

    fun a(code: String, message: String?, details: Any?)

    fun b()
}
