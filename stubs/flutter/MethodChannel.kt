// Stand-in for Flutter's channel messenger and method channel. Without a Dart side, send() plays its part:
// it delivers a method call to the handler registered on the channel and the reply to the given result.
package io.flutter.plugin.common

open class BinaryMessenger {
    private val handlers = mutableMapOf<String, b1.n_2>()

    fun setMethodCallHandler(channel: String, handler: b1.n_2?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    /** Sends [method] with [arguments] on [channel], as Dart does; a handler that throws answers an error. */
    fun send(channel: String, method: String, arguments: Any?, result: a1.m_2) {
        val handler = handlers[channel] ?: return result.b()
        try {
            handler.o(A.a_2(method, arguments), result)
        } catch (e: Exception) {
            result.a("error", e.message, null)
        }
    }
}

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {
    fun setMethodCallHandler(handler: b1.n_2?) = messenger.setMethodCallHandler(name, handler)
}
