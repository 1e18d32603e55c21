// Stand-in for the coroutine runtime's context, continuation and interceptor types.
package v4

import c5.p_2

/** A coroutine context: elements, each under its own key. */
interface f_2 {
	val elements: List<Element>

	/** Folds [op] over the elements, in order. */
	fun <R> s(initial: R, op: p_2<R, Element, R>): R = elements.fold(initial, op)

	/** Both contexts' elements, [other]'s winning on a shared key. */
	fun y(other: f_2): f_2 = of(elements.filter { other.a(it.key) == null } + other.elements)

	/** The element under [key], or null. */
	fun a(key: Any): Element? = elements.firstOrNull { it.key == key }

	fun minusKey(key: Any): f_2 = of(elements.filter { it.key != key })

	/** An element: the context of itself alone. */
	interface Element : f_2 {
		val key: Any
		override val elements: List<Element> get() = listOf(this)
	}

	companion object {
		fun of(elements: List<Element>): f_2 = when (elements.size) {
			0 -> g_2.a
			1 -> elements[0]
			else -> Combined(elements)
		}
	}
}

private class Combined(override val elements: List<f_2.Element>) : f_2 {
	override fun toString() = elements.toString()
}

/** The empty context. */
class g_2 private constructor() : f_2 {
	override val elements: List<f_2.Element> get() = emptyList()

	override fun toString() = "[]"

	companion object {
		val a: f_2 = g_2()
	}
}

/** A continuation: resumed with a value, or with a failure that g.a_2.d makes. */
interface d_2<T> {
	val context: f_2

	fun resumeWith(result: Any?)
}

/** A continuation interceptor, the element under key [a_2.a]. */
interface e_2 : f_2.Element {
	override val key: Any get() = a_2.a

	fun <T> interceptContinuation(continuation: d_2<T>): d_2<T>

	object a_2 {
		val a: Any = this
	}
}
