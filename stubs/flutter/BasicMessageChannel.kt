// Stand-in for Flutter's message channel types: a handler of messages from Dart, and a reply to a message.
package io.flutter.plugin.common

class BasicMessageChannel {
    fun interface MessageHandler<T> {
        fun onMessage(message: T?, reply: Reply<T>)
    }

    fun interface Reply<T> {
        fun reply(reply: T?)
    }
}
