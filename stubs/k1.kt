// Stand-ins for the web-view plug-in's generated channel code (shortened names).
package k1

/** A channel error with its code [f], message [g] and details [h]. */
class a_2(val f: String, val g: String?, val h: Any?) : Throwable(g)

/** An API of the plug-in; [a_3] is its registrar. */
class i_2(val a_3: Registrar = Registrar())

/** [g] holds the instance manager. */
class Registrar(var g: Any? = c_2())

/** Keeps the instances that Dart created, by identifier. */
class c_2 {
    val instances = mutableMapOf<Long, Any>()

    fun a(identifier: Long, instance: Any) {
        if (identifier in instances) {
            throw a_2("identifier-in-use", "Identifier has already been added: $identifier", null)
        }
        instances[identifier] = instance
    }
}

/** An instance made from a registrar. */
class o_2(val a: i_2)

/** [f] is an instance identifier. */
class h_2(val f: Long)

/** [g] is the caller's callback. */
class f_2(val g: (Result<Unit>) -> Unit)
