// Stand-ins for a task continuation's shared instance and the coroutine runtime's named marker symbols.
package o3

object l_2 {
	val b = this
}

class q0_2(private val name: String, classId: Int) {
	override fun toString() = "<$name>"
}
