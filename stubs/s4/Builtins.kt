// Stand-ins for the standard library's Unit and no-branch-matched exception, handed on to Kotlin's own.
package s4

object j_2 {
	val a = Unit
}

typealias d_2 = NoWhenBranchMatchedException
