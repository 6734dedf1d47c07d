// Stand-ins for the media player's FLAC types (shortened names): the seek map and the stream info.
package N

interface c_2 {
    fun j(timeUs: Long): Long
}

/** [e] is the sample rate, [j] the total number of samples. */
class o_2(val e: Int, val j: Long)
