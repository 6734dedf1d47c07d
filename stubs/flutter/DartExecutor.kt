// Stand-in for Flutter's Dart executor, the messenger between the platform side and Dart.
package io.flutter.embedding.engine.dart

import io.flutter.plugin.common.BinaryMessenger

class DartExecutor : BinaryMessenger() {
    val binaryMessenger: BinaryMessenger get() = this
}
