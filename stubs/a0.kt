// Stand-in for a media player payload (shortened name).
package a0

class c_2
