package com.lichtsign.playerandroid

/** The Dart side's reply to one method call: a success value, an error, or not implemented. */
class Reply : a1.m_2 {
    var success: Any? = null
    var error: List<Any?>? = null
    var notImplemented = false

    override fun d(result: Any?) {
        success = result
    }

    override fun a(code: String, message: String?, details: Any?) {
        error = listOf(code, message, details)
    }

    override fun b() {
        notImplemented = true
    }

    override fun toString() = error?.let { "error $it" } ?: if (notImplemented) "not implemented" else "$success"
}

/** Sends [method] on the app's channel, as the Dart side does, and returns the reply. */
fun MainActivity.call(method: String, arguments: Any? = null) =
    Reply().also { flutterEngine!!.dartExecutor.binaryMessenger.send(MainActivity.CHANNEL, method, arguments, it) }
