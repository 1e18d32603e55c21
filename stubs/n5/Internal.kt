// Stand-ins for the coroutine runtime's internals: scope, dispatched continuation, thread context, exception handlers.
package n5

import app.transport.TransportHelpers
import j5.ThreadContextElement
import java.util.ServiceLoader
import kotlin.coroutines.CoroutineContext
import v4.d_2

/** A scope; [a] its context. */
class c_2(@JvmField val a: CoroutineContext)

/** The continuation that a dispatcher wraps around [e]: resumed, it runs on the dispatcher's thread. */
class f_2<T>(private val dispatcher: o5.c_2, @JvmField val e: d_2<T>) : j5.f0_2<T>(), d_2<T> {
	/** How many thread context elements [e]'s context holds, for [t_2]. */
	@JvmField val g_3: Any? = t_2.count(e.context)

	@Volatile private var state: Any? = null

	override val context get() = e.context

	override fun f(): Any? = state.also { state = null }

	override fun resumeWith(result: Any?) {
		state = result
		dispatcher.dispatch(this)
	}

	override fun run() {
		@Suppress("UNCHECKED_CAST") val self = this as f_2<Any?>
		TransportHelpers.resumeWithResult(self, self, true)
	}
}

/** Swaps a context's thread context elements in for the current thread, and back. */
object t_2 {
	/** The old state where the context has no thread context elements. */
	val a_5 = Any()

	fun count(context: CoroutineContext): Int = threadElements(context).size

	fun c(context: CoroutineContext, countOrElement: Any?): Any? {
		if ((countOrElement ?: count(context)) == 0) return a_5
		return threadElements(context).map { it.updateThreadContext(context) }
	}

	fun a(context: CoroutineContext, oldState: Any?) {
		if (oldState === a_5) return
		threadElements(context).zip(oldState as List<*>).asReversed().forEach { (element, old) ->
			element.restoreThreadContext(context, old)
		}
	}

	private fun threadElements(context: CoroutineContext) =
		context.fold(emptyList<ThreadContextElement>()) { found, element -> if (element is ThreadContextElement) found + element else found }
}

/** The platform's coroutine exception handlers, found with [ServiceLoader]. */
object d_2 {
	val a: List<Handler> = ServiceLoader.load(Handler::class.java, Handler::class.java.classLoader).toList()

	interface Handler {
		fun k(context: CoroutineContext, exception: Throwable)
	}
}

/** Attached to an uncaught exception to name the context that it came from. */
class e_2(context: CoroutineContext) : RuntimeException(context.toString())

object s_2 {
	val a = this
}
