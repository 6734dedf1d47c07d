// Stand-ins for media player payloads (shortened names).
package V

class k_2

class q_2
