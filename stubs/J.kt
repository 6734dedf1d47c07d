// Stand-ins for the media player's analytics types (shortened names): the event time and the collected values.
package J

class a_2

class j {
    var v = 0
    var n: I.s0_2? = null
    var x = 0
    var y = 0
}
