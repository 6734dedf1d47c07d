// Stand-in for Flutter's FlutterActivity: Flutter's engine and the Dart side can't be had here. When created,
// the activity makes its engine and lets the app configure it.
package io.flutter.embedding.android

import android.app.Activity
import android.os.Bundle
import io.flutter.embedding.engine.FlutterEngine

open class FlutterActivity : Activity() {
    var flutterEngine: FlutterEngine? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        configureFlutterEngine(FlutterEngine(this).also { flutterEngine = it })
    }

    open fun configureFlutterEngine(flutterEngine: FlutterEngine) {}
}
