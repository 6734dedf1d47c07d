// Stand-in for the media player's decoder counters (shortened name).
package L

class e_2(val g: Int, val e: Int)
