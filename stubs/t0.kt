// Stand-in for a media player payload (shortened name).
package t0

class c_2
