// Stand-in for the database's assertion helper.
package u2

object i_2 {
	fun b(message: String, condition: Boolean) {
		if (!condition) throw AssertionError("hardAssert failed: $message")
	}
}
