package com.lichtsign.playerandroid

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Starts the app and plays the Dart side: run with mvn -B -q test -Dtest=StartExample */
@RunWith(RobolectricTestRunner::class)
class StartExample {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        for (method in listOf("getDeviceInfo", "getPowerControlCapabilities", "getStartupPermissionsStatus")) {
            println("$method -> ${activity.call(method)}")
        }
    }
}
