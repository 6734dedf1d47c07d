// Stand-in for Flutter's channel messenger and method channel. Without a Dart side, send() plays its part:
// it delivers a method call to the handler registered on the channel and the reply to the given result.
package io.flutter.plugin.common

open class BinaryMessenger {
    private val handlers = mutableMapOf<String, MethodChannel.MethodCallHandler>()

    fun setMethodCallHandler(channel: String, handler: MethodChannel.MethodCallHandler?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    /** Sends [method] with [arguments] on [channel], as Dart does; a handler that throws answers an error. */
    fun send(channel: String, method: String, arguments: Any?, result: MethodChannel.Result) {
        val handler = handlers[channel] ?: return result.notImplemented()
        try {
            handler.onMethodCall(MethodCall(method, arguments), result)
        } catch (e: Exception) {
            result.error("error", e.message, null)
        }
    }
}

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {
    fun setMethodCallHandler(handler: MethodCallHandler?) = messenger.setMethodCallHandler(name, handler)

    fun interface MethodCallHandler {
        fun onMethodCall(methodCall: MethodCall, methodResult: Result)
    }

    /** The reply to one method call: a success value, an error, or not implemented. */
    interface Result {
        fun success(result: Any?)

        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)

        fun notImplemented()
    }
}
