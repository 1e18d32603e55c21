// Stand-ins for the coroutine runtime's launch machinery: the launched coroutine, dispatchers, context folds, tasks.
package j5

import app.coroutines.CoroutineHelpers
import java.util.concurrent.ForkJoinPool
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import v4.d_2

/** An element that sets a value for the thread that a coroutine runs on, and restores the old one after. */
interface ThreadContextElement : CoroutineContext.Element {
	fun updateThreadContext(context: CoroutineContext): Any?

	fun restoreThreadContext(context: CoroutineContext, oldState: Any?)
}

/** A thread context element that a child coroutine gets its own copy of. */
interface CopyableThreadContextElement : ThreadContextElement {
	fun copyForChild(): CopyableThreadContextElement

	fun mergeForChild(overwritingElement: CoroutineContext.Element): CoroutineContext
}

/** The launched coroutine and its own continuation: a failure goes to the uncaught exception handling. */
class c0_2<T>(@JvmField val c: CoroutineContext, active: Boolean) : d_2<T> {
	override val context get() = c

	override fun resumeWith(result: Any?) {
		if (result is g.a_2.Failure) CoroutineHelpers.handleUncaughtException(c, result.exception)
	}
}

object g0_2 {
	/** The default dispatcher, on the JDK's common pool. */
	val a = o5.c_2(ForkJoinPool.commonPool())
}

/** Fold: does any element ask to be copied for a child. */
object r_2 {
	val b: (Boolean, CoroutineContext.Element) -> Boolean = { found, element -> found || element is CopyableThreadContextElement }
}

/** Fold: each element added, a copyable one as its copy, merged with and taken out of [leftover]'s element of its key. */
class q_2(private val leftover: Ref.ObjectRef<Any?>) : (CoroutineContext, CoroutineContext.Element) -> CoroutineContext {
	override fun invoke(result: CoroutineContext, element: CoroutineContext.Element): CoroutineContext {
		if (element !is CopyableThreadContextElement) return result + element
		val left = leftover.element as CoroutineContext
		val overwriting = left[element.key] ?: return result + element.copyForChild()
		leftover.element = left.minusKey(element.key)
		return result + element.mergeForChild(overwriting)
	}
}

/** Fold: each element added, a copyable one as its copy. */
object p_2 {
	val b: (CoroutineContext, CoroutineContext.Element) -> CoroutineContext = { result, element ->
		result + if (element is CopyableThreadContextElement) element.copyForChild() else element
	}
}

/** A dispatched task: its state, read as a failure's exception or as a value. */
abstract class f0_2<T> : Runnable {
	abstract fun f(): Any?

	fun c(state: Any?): Throwable? = (state as? g.a_2.Failure)?.exception

	@Suppress("UNCHECKED_CAST")
	fun d(state: Any?): T = state as T
}

/** The undispatched coroutine above a continuation: this runtime starts none, so there is never one. */
object s_2 {
	fun a(continuation: d_2<*>, context: CoroutineContext): Any? = null
}
