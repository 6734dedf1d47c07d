package com.lichtsign.playerandroid

import android.app.ActivityManager
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

/** Each method of the app's channel, sent as the Dart side sends it to the started MainActivity. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var activity: MainActivity
    private lateinit var dpm: DevicePolicyManager
    private lateinit var admin: ComponentName

    @Before
    fun start() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        dpm = activity.getSystemService(DevicePolicyManager::class.java)!!
        admin = ComponentName(activity, PlayerDeviceAdminReceiver::class.java)
    }

    @Test
    fun getDeviceInfo() {
        shadowOf(activity.getSystemService(ActivityManager::class.java))
            .setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = 4096; availMem = 1024 })
        val info = activity.call("getDeviceInfo").success as Map<*, *>
        assertEquals(4096L, info["totalRamBytes"])
        assertEquals(1024L, info["availableRamBytes"])
        assertEquals(activity.resources.displayMetrics.widthPixels, info["displayWidthPx"])
        assertEquals(Runtime.getRuntime().availableProcessors(), info["processors"])
    }

    @Test
    fun installApk() {
        assertEquals("missing_apk_path", activity.call("installApk", mapOf("apkPath" to " ")).error!![0])
        val missing = activity.call("installApk", mapOf("apkPath" to "/no/such.apk")).error!!
        assertEquals(listOf("install_apk_failed", "No APK at /no/such.apk"), missing.take(2))

        val apk = File.createTempFile("update", ".apk").apply { writeBytes(byteArrayOf(1, 2, 3)); deleteOnExit() }
        assertEquals(true, activity.call("installApk", mapOf("apkPath" to apk.path, "silent" to true)).success)
        assertEquals(1, activity.packageManager.packageInstaller.allSessions.size)
        assertNull(shadowOf(activity).nextStartedActivity)

        assertEquals(true, activity.call("installApk", mapOf("apkPath" to apk.path)).success)
        assertEquals(Uri.fromFile(apk), shadowOf(activity).nextStartedActivity.data)
    }

    @Test
    fun getPowerControlCapabilities() {
        val none = activity.call("getPowerControlCapabilities").success as Map<*, *>
        assertEquals(listOf(false, "unsupported", false), listOf(none["canRebootDevice"], none["rebootMode"], none["isDeviceAdminEnabled"]))
        shadowOf(dpm).setDeviceOwner(admin)
        shadowOf(dpm).setActiveAdmin(admin)
        val owner = activity.call("getPowerControlCapabilities").success
        assertEquals(
            mapOf(
                "canRestartApp" to true, "canRebootDevice" to true, "rebootMode" to "device_owner",
                "isDeviceOwner" to true, "hasRootAccess" to false, "isDeviceAdminEnabled" to true,
            ),
            owner,
        )
    }

    @Test
    fun rebootDevice() {
        // No su on this machine, so the root branch, which would reboot it, can't be reached.
        assertFalse(MainActivity.isDeviceRooted())
        assertEquals(listOf("error", "reboot_unsupported", null), activity.call("rebootDevice").error)
        shadowOf(dpm).setDeviceOwner(admin)
        assertEquals(true, activity.call("rebootDevice").success)
    }

    @Test
    fun restartApp() {
        assertEquals(true, activity.call("restartApp").success)
        val restart = shadowOf(activity).nextStartedActivity
        assertEquals(activity.componentName, restart.component)
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        // The posted exit stays queued: the main looper is never run on.
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle)
    }

    @Test
    fun requestOverlayPermission() {
        assertEquals(true, activity.call("requestOverlayPermission").success)
        val details = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.action)
        assertEquals("package:com.lichtsign.playerandroid", details.dataString)
    }

    @Test
    fun requestDeviceAdmin() {
        val screen = Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
        shadowOf(activity.packageManager).addResolveInfoForIntent(
            screen,
            ResolveInfo().apply {
                activityInfo = ActivityInfo().apply {
                    name = "Admin"
                    applicationInfo = ApplicationInfo().apply { packageName = "settings" }
                }
            },
        )
        assertEquals(true, activity.call("requestDeviceAdmin").success)
        val add = shadowOf(activity).nextStartedActivity
        assertEquals(screen.action, add.action)
        assertEquals(admin, add.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, ComponentName::class.java))

        shadowOf(dpm).setActiveAdmin(admin)
        assertEquals(true, activity.call("requestDeviceAdmin").success)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun requestIgnoreBatteryOptimizations() {
        assertEquals(true, activity.call("requestIgnoreBatteryOptimizations").success)
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun getStartupPermissionsStatus() {
        val off = mapOf("canDrawOverlays" to false, "ignoringBatteryOptimizations" to false)
        assertEquals(off, activity.call("getStartupPermissionsStatus").success)
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(activity.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(activity.packageName, true)
        val on = mapOf("canDrawOverlays" to true, "ignoringBatteryOptimizations" to true)
        assertEquals(on, activity.call("getStartupPermissionsStatus").success)
    }

    @Test
    fun unknownMethodIsNotImplemented() {
        assertTrue(activity.call("playVideo").notImplemented)
    }
}
