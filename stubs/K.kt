// Stand-in for a media player payload (shortened name).
package K

class f_2
