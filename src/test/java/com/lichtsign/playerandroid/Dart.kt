package com.lichtsign.playerandroid

import io.flutter.plugin.common.MethodChannel

/** The Dart side's reply to one method call: a success value, an error, or not implemented. */
class Reply : MethodChannel.Result {
    var success: Any? = null
    var error: List<Any?>? = null
    var notImplemented = false

    override fun success(result: Any?) {
        success = result
    }

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        error = listOf(errorCode, errorMessage, errorDetails)
    }

    override fun notImplemented() {
        notImplemented = true
    }

    override fun toString() = error?.let { "error $it" } ?: if (notImplemented) "not implemented" else "$success"
}

/** Sends [method] on the app's channel, as the Dart side does, and returns the reply. */
fun MainActivity.call(method: String, arguments: Any? = null) =
    Reply().also { flutterEngine!!.dartExecutor.binaryMessenger.send(MainActivity.CHANNEL, method, arguments, it) }
