// Stand-ins for the media player's load event types (shortened names); [n_2.a] is the data type.
package k0

class i_2

class n_2(val a: Int)
