// Stand-in for the coroutine runtime's intrinsics: create, intercept and resume a coroutine's first continuation.
package g

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import v4.d_2
import v4.e_2

object a_2 {
	/** A failed result, as resumeWith takes it. */
	class Failure(@JvmField val exception: Throwable)

	/** Resumed, runs [block] and hands its value or failure to [completion], unless it suspended. */
	fun c(receiver: Any?, completion: d_2<Any?>, block: (Any?, Any?) -> Any?): d_2<Any?> = object : d_2<Any?> {
		override val context get() = completion.context

		override fun resumeWith(result: Any?) {
			val outcome = try {
				block(receiver, completion)
			} catch (e: Throwable) {
				d(e)
			}
			if (outcome !== COROUTINE_SUSPENDED) completion.resumeWith(outcome)
		}
	}

	fun <T> e(c: d_2<T>): d_2<T> = c.context[e_2]?.interceptContinuation(c) ?: c

	fun j(c: d_2<Any?>, onCancellation: ((Throwable) -> Unit)?) = c.resumeWith(Unit)

	fun d(e: Throwable): Any = Failure(e)
}
