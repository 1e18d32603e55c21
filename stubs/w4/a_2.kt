// Stand-in for the coroutine runtime's marker of a suspended call.
package w4

enum class a_2 { COROUTINE_SUSPENDED }
