// Stand-in for the database's assertion helper.
package u2

import app.transport.TransportHelpers

object i_2 {
	fun b(message: String, condition: Boolean) = TransportHelpers.hardAssert(condition, "%s", message)
}
