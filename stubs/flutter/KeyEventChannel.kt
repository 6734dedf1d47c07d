// Stand-in for Flutter's key event channel: its handler of whether the framework handled a key event.
package io.flutter.embedding.engine.systemchannels

class KeyEventChannel {
    fun interface EventResponseHandler {
        fun onFrameworkResult(isEventHandled: Boolean)
    }
}
