// Stand-in for the media player's function type (shortened name).
package I0

interface e_2 {
    fun apply(input: Any?): Any?
}
