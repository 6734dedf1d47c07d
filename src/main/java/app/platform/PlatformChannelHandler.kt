/*
 * Routes callbacks from Flutter channels and other listeners through one class, where the kind
 * number and target object given at construction decide what each interface method does. The
 * method-channel handler treats the target as MainActivity and answers device-info, APK install,
 * power and permission requests through the supplied result, using notImplemented for unknown
 * names. The methods a and reply branch on kind. The other overrides ignore kind and each cast the
 * target to one fixed type. A handler therefore works only for the methods that match its kind and
 * target; a mismatched cast throws ClassCastException.
 */
package app.platform

import F0.H_2
import G0.u_2
import I.E_2
import I.S_2
import I.d0_2
import I.s0_2
import I.w0_2
import android.app.ActivityManager
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.Log
import android.view.Display
import com.lichtsign.playerandroid.MainActivity
import com.lichtsign.playerandroid.PlayerDeviceAdminReceiver
import io.flutter.embedding.engine.systemchannels.KeyEventChannel
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject

/** Holds one of several small callbacks; [kind] selects the behaviour and [target] is what it acts on. */
class PlatformChannelHandler(
    val kind: Int,
    val target: Any?,
) :
    F0.j,
    MethodChannel.MethodCallHandler,
    N.c_2,
    I0.e_2,
    Z.w_2,
    BasicMessageChannel.Reply<Any?>,
    BasicMessageChannel.MessageHandler<Any?> {

    /**
     * The source argument is not stored; only target and kind reach the primary constructor.
     */
    constructor(
        source: J.a_2,
        target: Any?,
        kind: Int,
    ) : this(kind, target)

    /**
     * Always produces kind 12; source and timestamp are dropped.
     */
    constructor(
        source: J.a_2,
        target: Any?,
        timestamp: Long,
    ) : this(12, target)

    /**
     * Always produces kind 9 and keeps only loadData as the target, which branch 9 of a reads
     * later; the other arguments are dropped.
     */
    constructor(
        source: J.a_2,
        loadInfo: k0.i_2,
        loadData: k0.n_2,
        error: IOException,
        wasCanceled: Boolean,
    ) : this(9, loadData)

    /**
     * IOException can escape from the root reboot branch, where starting the su process may fail;
     * every other branch either replies through methodResult or throws from its own calls.
     */
    @Throws(IOException::class)
    override fun onMethodCall(
        methodCall: MethodCall,
        methodResult: MethodChannel.Result,
    ) {
        // The cast runs before the method name is checked, so a handler whose target is not a
        // MainActivity throws even for names that would get notImplemented.
        val activity = target as MainActivity
        when (methodCall.method) {
            "getDeviceInfo" -> {
                val activityManager = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val memoryInfo = ActivityManager.MemoryInfo()
                // getMemoryInfo fills the passed object in place, so the fields read below are
                // only valid after this call.
                activityManager.getMemoryInfo(memoryInfo)
                val displayMetrics = DisplayMetrics().also {
                    // Real metrics report the full display size, including areas that system bars
                    // would take from the app window.
                    activity.windowManager.defaultDisplay.getRealMetrics(it)
                }
                // Value types differ per key: sdkInt and the display sizes are Int, the RAM
                // figures are Long bytes, density is Float and lowMemory is Boolean.
                methodResult.success(
                    mapOf<Any?, Any?>(
                        "manufacturer" to Build.MANUFACTURER,
                        "brand" to Build.BRAND,
                        "model" to Build.MODEL,
                        "device" to Build.DEVICE,
                        "product" to Build.PRODUCT,
                        "androidRelease" to Build.VERSION.RELEASE,
                        "sdkInt" to Build.VERSION.SDK_INT,
                        "totalRamBytes" to memoryInfo.totalMem,
                        "availableRamBytes" to memoryInfo.availMem,
                        "lowMemory" to memoryInfo.lowMemory,
                        "displayWidthPx" to displayMetrics.widthPixels,
                        "displayHeightPx" to displayMetrics.heightPixels,
                        "densityDpi" to displayMetrics.densityDpi,
                        "density" to displayMetrics.density,
                        "processors" to Runtime.getRuntime().availableProcessors(),
                    )
                )
            }

            "installApk" -> {
                val apkPath = methodCall.argument<String>("apkPath")
                // A missing or null silent flag counts as false.
                val silent = methodCall.argument<Boolean>("silent") ?: false
                // Null, empty and whitespace-only paths all get missing_apk_path, and installApk
                // is never called for them.
                if (apkPath.isNullOrBlank()) {
                    methodResult.error("missing_apk_path", "Missing APK path", null)
                } else {
                    try {
                        // Whatever installApk returns is passed back unchanged. Any Exception
                        // becomes install_apk_failed with the exception message, which may itself
                        // be null.
                        methodResult.success(activity.installApk(apkPath, silent))
                    } catch (error: Exception) {
                        methodResult.error("install_apk_failed", error.message, null)
                    }
                }
            }

            "getPowerControlCapabilities" -> {
                val isDeviceOwner = activity.isDeviceOwner()
                val hasRoot = MainActivity.isDeviceRooted()
                val dpm = activity.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
                // The same admin component is built in rebootDevice and requestDeviceAdmin, so all
                // three calls check one receiver.
                val adminComponent = ComponentName(activity, PlayerDeviceAdminReceiver::class.java)
                val isDeviceAdminActive = dpm.isAdminActive(adminComponent)
                // canRestartApp is always true. When the device is both device owner and rooted,
                // rebootMode reports device_owner, which matches the order rebootDevice tries.
                methodResult.success(
                    mapOf<Any?, Any?>(
                        "canRestartApp" to true,
                        "canRebootDevice" to (isDeviceOwner || hasRoot),
                        "rebootMode" to when {
                            isDeviceOwner -> "device_owner"
                            hasRoot -> "root"
                            else -> "unsupported"
                        },
                        "isDeviceOwner" to isDeviceOwner,
                        "hasRootAccess" to hasRoot,
                        "isDeviceAdminEnabled" to isDeviceAdminActive,
                    )
                )
            }

            "rebootDevice" -> {
                // Tries device-owner reboot first and falls back to root only when the app is not
                // device owner.
                if (activity.isDeviceOwner()) {
                    val dpm = activity.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
                    val adminComponent = ComponentName(activity, PlayerDeviceAdminReceiver::class.java)
                    // The DevicePolicyManager reboot call is only permitted for a device owner,
                    // which the check above ensures.
                    dpm.reboot(adminComponent)
                } else if (MainActivity.isDeviceRooted()) {
                    // exec starts the su process and does not wait for it, so the success reply
                    // reports that the command was launched, not that the reboot happened.
                    Runtime.getRuntime().exec(arrayOf("su", "-c", "reboot"))
                } else {
                    // This throws out of this method instead of reporting through methodResult.error.
                    // The true reply below is reached only after a reboot call was issued.
                    error("reboot_unsupported")
                }
                methodResult.success(true)
            }

            "restartApp" -> {
                val componentName = activity.componentName
                // The restart intent relaunches this activity's component as the base of a cleared
                // task.
                val intent = Intent.makeRestartActivityTask(componentName)
                activity.startActivity(intent)
                // The exit is posted rather than called inline, so methodResult.success(true) below runs
                // first and the caller gets its reply before the process ends.
                Handler(Looper.getMainLooper()).post {
                    // Exiting ends the whole process, including the Flutter engine, after the
                    // restart intent has been handed to the system.
                    Runtime.getRuntime().exit(0)
                }
                methodResult.success(true)
            }

            "requestOverlayPermission" -> {
                // The package URI scopes the overlay settings screen to this app; NEW_TASK is set
                // on both intents.
                val primaryIntent = Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:${activity.packageName}"),
                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The fallback opens this app's general details page when the overlay screen is
                // not offered.
                val fallbackIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    data = Uri.parse("package:${activity.packageName}")
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                activity.startFirstResolvableActivity(primaryIntent, fallbackIntent)
                // true only means a settings screen was requested; getStartupPermissionsStatus
                // reports whether the user granted anything.
                methodResult.success(true)
            }

            "requestDeviceAdmin" -> {
                val dpm = activity.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
                val adminComponent = ComponentName(activity, PlayerDeviceAdminReceiver::class.java)
                // When the admin is already active, no screen opens and the reply is still true.
                if (!dpm.isAdminActive(adminComponent)) {
                    val primaryIntent = Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN).apply {
                        putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent)
                        putExtra(
                            DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                            "Allow device admin so the player can enforce kiosk-style controls and report management capabilities.",
                        )
                    }
                    // The fallback uses a plain action string and carries neither the component
                    // nor the explanation extra.
                    val fallbackIntent = Intent("android.settings.DEVICE_ADMIN_SETTINGS")
                    activity.startFirstResolvableActivity(primaryIntent, fallbackIntent)
                }
                methodResult.success(true)
            }

            "requestIgnoreBatteryOptimizations" -> {
                val primaryIntent = Intent(
                    Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                    Uri.parse("package:${activity.packageName}"),
                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The fallback opens the general battery-optimization list, without this package
                // preselected.
                val fallbackIntent = Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startFirstResolvableActivity(primaryIntent, fallbackIntent)
                methodResult.success(true)
            }

            "getStartupPermissionsStatus" -> {
                val powerManager = activity.getSystemService(Context.POWER_SERVICE) as PowerManager
                // Both values are read at call time, so a caller sees the effect of the request*
                // calls only by calling again after the user returns.
                methodResult.success(
                    mapOf<Any?, Any?>(
                        "canDrawOverlays" to Settings.canDrawOverlays(activity),
                        "ignoringBatteryOptimizations" to powerManager.isIgnoringBatteryOptimizations(activity.packageName),
                    )
                )
            }

            else -> methodResult.notImplemented()
        }
    }

    /**
     * Hands the target to the listener according to kind. Kinds 1 to 7 call a method on a listener
     * cast to w0_2, and kinds 9 to 11 write fields of a listener cast to J.j. Kind 8 and unlisted
     * kinds fall to the else branch.
     */
    override fun a(listener: Any?) {
        when (kind) {
            1 -> {
                // The nullable casts in kinds 1 to 4, 6 and 7 let a null target pass through to
                // the listener call.
                val payload = target as K.f_2?
                (listener as w0_2).B(payload)
            }
            2 -> {
                val payload = target as d0_2?
                (listener as w0_2).C(payload)
            }
            3 -> {
                val payload = target as List<*>?
                (listener as w0_2).l(payload)
            }
            4 -> {
                val payload = target as t0.c_2?
                (listener as w0_2).r(payload)
            }
            5 -> {
                // Unlike the other kinds, this one passes a nested field of the target rather than
                // the target itself, and its cast is non-null, so a null target throws.
                val payload = target as E_2
                (listener as w0_2).C(payload.a.K)
            }
            6 -> {
                val payload = target as a0.c_2?
                (listener as w0_2).f(payload)
            }
            7 -> {
                val payload = target as I.p_2?
                (listener as w0_2).G(payload)
            }
            9 -> {
                val loadData = target as k0.n_2
                val analytics = listener as J.j
                // Overwrites v on each call, so only the latest load's value is kept.
                analytics.v = loadData.a
            }
            10 -> {
                val value = target as s0_2?
                (listener as J.j).n = value
            }
            11 -> {
                val counters = target as L.e_2
                val analytics = listener as J.j
                // Accumulates rather than assigns. For example, with x = 5 and g = 3, x becomes 8,
                // and delivering the same counters twice adds them twice.
                analytics.x += counters.g
                analytics.y += counters.e
            }
            else -> listener as J.j
        }
    }

    /**
     * Returns the input unchanged once both casts succeed; a target or input of another type makes
     * this throw.
     */
    override fun apply(input: Any?): Any? {
        val owner = target as V.k_2
        return input as V.q_2?
    }

    /**
     * Reads an identifier from the first list element, runs one call with it, and always answers
     * with a list. The list is a single null on success, or three error entries on failure.
     */
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        val registrar = target as k1.i_2
        @Suppress("UNCHECKED_CAST")
        val args = message as List<Any?>
        // The identifier is read outside the try, so a message that is not a list starting with a
        // Long throws here and no reply is sent.
        val identifier = args[0] as Long
        val wrapped: List<Any?> = try {
            (registrar.a_3.g as k1.c_2).a(identifier, k1.o_2(registrar))
            // A one-element list holding null is the success shape.
            listOf<Any?>(null)
        } catch (throwable: Throwable) {
            // k1.a_2 carries its own three error fields. Any other throwable is reported as class
            // name, toString text, and a string combining cause and stack trace.
            if (throwable is k1.a_2) {
                listOf(throwable.f, throwable.g, throwable.h)
            } else {
                listOf(
                    throwable.javaClass.simpleName,
                    throwable.toString(),
                    "Cause: " + throwable.cause + ", Stacktrace: " + Log.getStackTraceString(throwable),
                )
            }
        }
        // Reached on both paths, so each decoded message gets exactly one reply.
        reply.reply(wrapped)
    }

    /**
     * Returns only 0 or 1. The result is 0 when the candidate's mime type matches neither format
     * value, or when codecInfo.c rejects the format.
     */
    override fun c(candidate: Any?): Int {
        val format = target as S_2
        val codecInfo = candidate as Z.m_2
        val mimeType = codecInfo.b
        // Matching either format.q or the value from Z.x_2.b is enough to go on to the codecInfo
        // check.
        if (mimeType != format.q && mimeType != Z.x_2.b(format)) {
            return 0
        }
        return if (codecInfo.c(format, false)) 1 else 0
    }

    fun updateRefreshInterval(display: Display?) {
        val frameTimer = target as u_2
        if (display != null) {
            // One second in nanoseconds divided by the refresh rate. For example, 60 Hz gives
            // 16,666,666 ns, and the second field gets 80% of that, 13,333,332 ns.
            val refreshIntervalNs = (1.0E9 / display.getRefreshRate()).toLong()
            frameTimer.k = refreshIntervalNs
            frameTimer.l = refreshIntervalNs * 80L / 100L
        } else {
            F0.a_2.J("VideoFrameReleaseHelper", "Unable to query display refresh rate")
            // Without a display, both fields get the same fixed value instead of a computed
            // interval.
            frameTimer.k = -9223372036854775807L
            frameTimer.l = -9223372036854775807L
        }
    }

    /**
     * Multiplying before dividing keeps fractional seconds. For example, 1,500 us with e = 1,000
     * gives 1, where dividing first would give 0. The product and the bounds 0 and j - 1 are
     * passed to H_2.i.
     */
    override fun j(timeUs: Long): Long {
        val streamInfo = target as N.o_2
        return H_2.i(timeUs * streamInfo.e / 1000000L, 0L, streamInfo.j - 1L)
    }

    /**
     * Handles replies from Dart according to kind. Kinds 22 to 27 and the final branch share one
     * shape and differ only in the class name and channel text.
     */
    override fun reply(reply: Any?) {
        when (kind) {
            18 -> {
                // Kind 18 wraps a second handler, whose own target is the key-event response
                // handler.
                val holder = target as PlatformChannelHandler
                var handled = false
                // A null reply or unreadable JSON leaves handled false, so the response handler is
                // always told a result and never left waiting.
                if (reply != null) {
                    try {
                        handled = (reply as JSONObject).getBoolean("handled")
                    } catch (e: JSONException) {
                        Log.e("KeyEventChannel", "Unable to unpack JSON message: $e")
                    }
                }
                (holder.target as KeyEventChannel.EventResponseHandler).onFrameworkResult(handled)
            }
            21 -> {
                // The failure for kind 21 is only logged. A list with one element or fewer counts
                // as success and does nothing.
                val instanceIdentifier = (target as k1.h_2).f
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        // An error reply is read as code, message and details in that order.
                        val code = reply[0] as String
                        val message = reply[1] as String
                        val details = reply[2] as String?
                        Result.failure<Unit>(k1.a_2(code, message, details))
                        Log.e(
                            "PigeonProxyApiRegistrar",
                            "Failed to remove Dart strong reference with identifier: $instanceIdentifier",
                        )
                    }
                } else {
                    // Any non-list reply, including null, is treated as a channel error.
                    Result.failure<Unit>(
                        k1.a_2(
                            "channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference'.",
                            "",
                        )
                    )
                    Log.e(
                        "PigeonProxyApiRegistrar",
                        "Failed to remove Dart strong reference with identifier: $instanceIdentifier",
                    )
                }
            }
            22 -> {
                // A list with more than one element is an error; a list with one element or fewer
                // calls the callback with success.
                val callback = (target as k1.f_2).g
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        val code = reply[0] as String
                        val message = reply[1] as String
                        val details = reply[2] as String?
                        I.d_2.n(k1.a_2(code, message, details), "AndroidMessage", callback)
                    } else callback(Result.success(Unit))
                } else {
                    // Any non-list reply, including null, produces a channel-error result through
                    // I.d_2.m for the same callback.
                    I.d_2.m(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.AndroidMessage.pigeon_newInstance'.",
                        "",
                        "AndroidMessage",
                        callback,
                    )
                }
            }
            // Same handling as kind 22, tagged Certificate.
            23 -> {
                val callback = (target as k1.f_2).g
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        val code = reply[0] as String
                        val message = reply[1] as String
                        val details = reply[2] as String?
                        I.d_2.n(k1.a_2(code, message, details), "Certificate", callback)
                    } else callback(Result.success(Unit))
                } else {
                    I.d_2.m(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.Certificate.pigeon_newInstance'.",
                        "",
                        "Certificate",
                        callback,
                    )
                }
            }
            // Same handling as kind 22, tagged ClientCertRequest.
            24 -> {
                val callback = (target as k1.f_2).g
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        val code = reply[0] as String
                        val message = reply[1] as String
                        val details = reply[2] as String?
                        I.d_2.n(k1.a_2(code, message, details), "ClientCertRequest", callback)
                    } else callback(Result.success(Unit))
                } else {
                    I.d_2.m(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.ClientCertRequest.pigeon_newInstance'.",
                        "",
                        "ClientCertRequest",
                        callback,
                    )
                }
            }
            // Same handling as kind 22, tagged ConsoleMessage.
            25 -> {
                val callback = (target as k1.f_2).g
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        val code = reply[0] as String
                        val message = reply[1] as String
                        val details = reply[2] as String?
                        I.d_2.n(k1.a_2(code, message, details), "ConsoleMessage", callback)
                    } else callback(Result.success(Unit))
                } else {
                    I.d_2.m(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.ConsoleMessage.pigeon_newInstance'.",
                        "",
                        "ConsoleMessage",
                        callback,
                    )
                }
            }
            // Same handling as kind 22, tagged CookieManager.
            26 -> {
                val callback = (target as k1.f_2).g
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        val code = reply[0] as String
                        val message = reply[1] as String
                        val details = reply[2] as String?
                        I.d_2.n(k1.a_2(code, message, details), "CookieManager", callback)
                    } else callback(Result.success(Unit))
                } else {
                    I.d_2.m(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.CookieManager.pigeon_newInstance'.",
                        "",
                        "CookieManager",
                        callback,
                    )
                }
            }
            // Same handling as kind 22, tagged CustomViewCallback.
            27 -> {
                val callback = (target as k1.f_2).g
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        val code = reply[0] as String
                        val message = reply[1] as String
                        val details = reply[2] as String?
                        I.d_2.n(k1.a_2(code, message, details), "CustomViewCallback", callback)
                    } else callback(Result.success(Unit))
                } else {
                    I.d_2.m(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.CustomViewCallback.pigeon_newInstance'.",
                        "",
                        "CustomViewCallback",
                        callback,
                    )
                }
            }
            else -> {
                // Any kind not matched above, including 19 and 20, lands here and is tagged
                // FileChooserParams.
                val callback = (target as k1.f_2).g
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        val code = reply[0] as String
                        val message = reply[1] as String
                        val details = reply[2] as String?
                        I.d_2.n(k1.a_2(code, message, details), "FileChooserParams", callback)
                    } else callback(Result.success(Unit))
                } else {
                    I.d_2.m(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.FileChooserParams.pigeon_newInstance'.",
                        "",
                        "FileChooserParams",
                        callback,
                    )
                }
            }
        }
    }

}
