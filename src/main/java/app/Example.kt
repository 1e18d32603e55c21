// The library's short example: a few helpers on sample input, and what they give.
package app

import app.coroutines.CoroutineHelpers
import app.transport.TransportHelpers

fun main() {
	println("interleave(\"abc\", \"xy\") = " + CoroutineHelpers.interleave("abc", "xy"))
	println("splitPath(\"/a//b/\") = " + TransportHelpers.splitPath("/a//b/"))
	println("pathToString([a, b]) = " + TransportHelpers.pathToString(listOf("a", "b")))
	println("rangeOf(1, 4) = " + TransportHelpers.rangeOf(1, 4))
	// The ".priority" entry becomes the tree's priority rather than a child, so "ab" is its only
	// child; the test expects a size of 32.
	val tree = y2.o_2.a(mapOf("ab" to "xyz", ".priority" to 1.5))
	println("estimateSubtreeSize({ab: xyz, .priority: 1.5}) = " + TransportHelpers.estimateSubtreeSize(tree))
	println("NO_DECISION = " + TransportHelpers.NO_DECISION)
}
