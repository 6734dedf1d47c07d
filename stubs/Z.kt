// Stand-ins for the media player's codec selection types (shortened names).
package Z

import I.S_2

/** Scores a codec candidate. */
interface w_2 {
    fun c(candidate: Any?): Int
}

/** A codec: [b] is its MIME type; it decodes formats up to its maximum size. */
class m_2(val b: String, private val maxWidth: Int, private val maxHeight: Int) {
    fun c(format: S_2, checkPerformance: Boolean) = format.width <= maxWidth && format.height <= maxHeight
}

object x_2 {
    /** The MIME type a codec of the base type can decode the format as, or null. */
    fun b(format: S_2): String? =
        mapOf("video/dolby-vision" to "video/hevc", "audio/eac3-joc" to "audio/eac3")[format.q]
}
