// Stand-in for the media player's video frame timer (shortened name): the refresh interval and its offset, in ns.
package G0

class u_2 {
    var k = 0L
    var l = 0L
}
