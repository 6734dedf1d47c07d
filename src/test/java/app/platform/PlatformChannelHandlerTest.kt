package app.platform

import io.flutter.embedding.engine.systemchannels.KeyEventChannel
import io.flutter.plugin.common.BasicMessageChannel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDisplay
import org.robolectric.shadows.ShadowLog

/** The callbacks that the bundled libraries call, each built and called as its library does. */
@RunWith(RobolectricTestRunner::class)
class PlatformChannelHandlerTest {
    @Test
    fun playerListenerEvents() {
        val events = mutableListOf<Pair<String, Any?>>()
        val listener = object : I.w0_2 {
            override fun B(payload: K.f_2?) { events += "B" to payload }
            override fun C(payload: I.d0_2?) { events += "C" to payload }
            override fun l(payload: List<*>?) { events += "l" to payload }
            override fun r(payload: t0.c_2?) { events += "r" to payload }
            override fun f(payload: a0.c_2?) { events += "f" to payload }
            override fun G(payload: I.p_2?) { events += "G" to payload }
        }
        val expected = listOf("B" to K.f_2(), "C" to I.d0_2(), "l" to listOf(1), "r" to t0.c_2(), "C" to I.d0_2(), "f" to a0.c_2(), "G" to I.p_2())
        for ((index, event) in expected.withIndex()) {
            val payload = if (index == 4) I.E_2(I.E_2.State(event.second as I.d0_2)) else event.second
            PlatformChannelHandler(index + 1, payload).a(listener)
        }
        assertEquals(expected, events)
    }

    @Test
    fun analyticsUpdates() {
        val analytics = J.j()
        PlatformChannelHandler(J.a_2(), k0.i_2(), k0.n_2(2), java.io.IOException(), false).a(analytics)
        assertEquals(2, analytics.v)
        val value = I.s0_2()
        PlatformChannelHandler(J.a_2(), value, 10).a(analytics)
        assertEquals(value, analytics.n)
        val counters = PlatformChannelHandler(J.a_2(), L.e_2(3, 4), 11)
        counters.a(analytics)
        counters.a(analytics)
        assertEquals(listOf(6, 8), listOf(analytics.x, analytics.y))
        PlatformChannelHandler(J.a_2(), null, 0L).a(analytics)
        assertThrows(ClassCastException::class.java) { PlatformChannelHandler(J.a_2(), null, 0L).a("not analytics") }
    }

    @Test
    fun passThroughFunction() {
        val result = V.q_2()
        assertEquals(result, PlatformChannelHandler(0, V.k_2()).apply(result))
    }

    @Test
    fun webViewInstanceMessage() {
        val api = k1.i_2()
        val handler = PlatformChannelHandler(0, api)
        val replies = mutableListOf<Any?>()
        val reply = BasicMessageChannel.Reply<Any?> { replies += it }
        handler.onMessage(listOf(7L), reply)
        assertTrue((api.a_3.g as k1.c_2).instances[7L] is k1.o_2)
        handler.onMessage(listOf(7L), reply)
        api.a_3.g = null
        handler.onMessage(listOf(8L), reply)
        assertEquals(listOf(null), replies[0])
        assertEquals(listOf("identifier-in-use", "Identifier has already been added: 7", null), replies[1])
        val failure = replies[2] as List<*>
        assertEquals("NullPointerException", failure[0])
        assertTrue((failure[2] as String).startsWith("Cause: null, Stacktrace: java.lang.NullPointerException"))
    }

    @Test
    fun codecScore() {
        val hevc = PlatformChannelHandler(0, I.S_2("video/hevc", 1920, 1080))
        assertEquals(1, hevc.c(Z.m_2("video/hevc", 3840, 2160)))
        assertEquals(0, hevc.c(Z.m_2("video/hevc", 1280, 720)))
        assertEquals(0, hevc.c(Z.m_2("video/avc", 3840, 2160)))
        assertEquals(1, PlatformChannelHandler(0, I.S_2("video/dolby-vision", 1920, 1080)).c(Z.m_2("video/hevc", 3840, 2160)))
    }

    @Test
    fun displayRefreshInterval() {
        val timer = G0.u_2()
        val handler = PlatformChannelHandler(0, timer)
        val display = ShadowDisplay.getDefaultDisplay()
        shadowOf(display).setRefreshRate(60f)
        handler.updateRefreshInterval(display)
        assertEquals(listOf(16_666_666L, 13_333_332L), listOf(timer.k, timer.l))
        handler.updateRefreshInterval(null)
        assertEquals(listOf(-9223372036854775807L, -9223372036854775807L), listOf(timer.k, timer.l))
        assertEquals(1, ShadowLog.getLogsForTag("VideoFrameReleaseHelper").size)
    }

    @Test
    fun flacSeekTarget() {
        val seek = PlatformChannelHandler(0, N.o_2(44_100, 88_200L))
        assertEquals(listOf(22_050L, 88_199L, 0L), listOf(seek.j(500_000L), seek.j(10_000_000L), seek.j(-1L)))
    }

    @Test
    fun keyEventReply() {
        val results = mutableListOf<Boolean>()
        val responder = PlatformChannelHandler(0, KeyEventChannel.EventResponseHandler { results += it })
        val reply = PlatformChannelHandler(18, responder)
        for (message in listOf(JSONObject("{\"handled\":true}"), null, JSONObject())) reply.reply(message)
        assertEquals(listOf(true, false, false), results)
    }

    @Test
    fun strongReferenceRemovalReply() {
        val removal = PlatformChannelHandler(21, k1.h_2(5L))
        removal.reply(listOf(null))
        assertTrue(ShadowLog.getLogsForTag("PigeonProxyApiRegistrar").isEmpty())
        removal.reply(listOf("code", "message", null))
        removal.reply("no list")
        val logs = ShadowLog.getLogsForTag("PigeonProxyApiRegistrar")
        assertEquals(2, logs.size)
        assertTrue(logs.all { it.msg.endsWith("identifier: 5") })
    }

    @Test
    fun newInstanceReplies() {
        for (kind in 22..28) {
            val results = mutableListOf<Result<Unit>>()
            val reply = PlatformChannelHandler(kind, k1.f_2 { results += it })
            reply.reply(listOf(null))
            reply.reply(listOf("code", "message", "details"))
            reply.reply(42)
            assertEquals(3, results.size)
            assertTrue(results[0].isSuccess)
            val error = results[1].exceptionOrNull() as k1.a_2
            assertEquals(listOf("code", "message", "details"), listOf(error.f, error.g, error.h))
            val channelError = results[2].exceptionOrNull() as k1.a_2
            assertEquals("channel-error", channelError.f)
            assertTrue(channelError.g!!.endsWith(".pigeon_newInstance'."))
        }
    }
}
