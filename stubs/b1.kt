// Stand-ins for Flutter's channel handler types (shortened names in the app's bundled Flutter library).
package b1

/** Method call handler. */
interface n_2 {
    fun o(methodCall: A.a_2, methodResult: a1.m_2)
}

/** Reply to a message sent to Dart. */
interface c_2 {
    fun k(reply: Any?)
}

/** Message handler of a message channel. */
interface b_2 {
    fun b(message: Any?, reply: A.a_2)
}
