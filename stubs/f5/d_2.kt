// Stand-in for the standard library's int range.
package f5

/** The ints from [first] to [b], its last, both included. */
class d_2(val first: Int, val b: Int) {
	override fun toString() = "$first..$b"

	companion object {
		val d = d_2(1, 0)
	}
}
