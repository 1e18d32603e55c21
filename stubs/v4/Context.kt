// Stand-in for the coroutine runtime's continuation and interceptor types.
package v4

import kotlin.coroutines.CoroutineContext

/** A continuation: resumed with a value, or with a failure that g.a_2.d makes. */
interface d_2<T> {
	val context: CoroutineContext

	fun resumeWith(result: Any?)
}

/** A continuation interceptor, the element under key [e_2.Key]. */
interface e_2 : CoroutineContext.Element {
	override val key: CoroutineContext.Key<*> get() = Key

	fun <T> interceptContinuation(continuation: d_2<T>): d_2<T>

	companion object Key : CoroutineContext.Key<e_2>
}
