// Stand-in for the coroutine runtime's scheduler: a dispatcher that runs resumed continuations on a JDK executor.
package o5

import java.util.concurrent.Executor
import v4.d_2
import v4.e_2

class c_2(private val executor: Executor) : e_2 {
	fun dispatch(task: Runnable) = executor.execute(task)

	override fun <T> interceptContinuation(continuation: d_2<T>): d_2<T> = n5.f_2(this, continuation)
}
