// Stand-ins for the database's snapshot nodes: leaves of each value type, nodes of children, the empty node.
package y2

/** A node: empty, a leaf or a node of children, with a priority. */
interface n_2 : Iterable<NamedNode> {
	fun isEmpty(): Boolean

	/** Is it a leaf. */
	fun C(): Boolean

	/** Its priority. */
	fun y(): n_2
}

class ChildKey(@JvmField val a: String)

/** A child: its name [a] and its node [b_3]. */
class NamedNode(@JvmField val a: ChildKey, @JvmField val b_3: n_2)

/** A leaf with priority [a]. */
abstract class k_2(@JvmField val a: n_2) : n_2 {
	abstract val value: Any

	override fun isEmpty() = false

	override fun C() = true

	override fun y() = a

	override fun iterator() = emptyList<NamedNode>().iterator()
}

class f_2(override val value: Double, priority: n_2) : k_2(priority)

class l_2(override val value: Long, priority: n_2) : k_2(priority)

class a_2(override val value: Boolean, priority: n_2) : k_2(priority)

class r_2(override val value: String, priority: n_2) : k_2(priority)

/** A value that the server fills in: a map with ".sv". */
class e_2(override val value: Map<*, *>, priority: n_2) : k_2(priority)

/** A node of children, sorted by name, with a priority. */
open class c_2(children: Map<String, n_2>, private val priority: n_2?) : n_2 {
	private val children = children.toSortedMap()

	override fun isEmpty() = children.isEmpty()

	override fun C() = false

	override fun y() = priority ?: g_2.e

	override fun iterator() = children.map { NamedNode(ChildKey(it.key), it.value) }.iterator()
}

/** The empty node, its own priority. */
class g_2 private constructor() : c_2(emptyMap(), null) {
	companion object {
		val e: n_2 = g_2()
	}
}

object o_2 {
	/** The node of a plain value. */
	fun a(value: Any?): n_2 = when (value) {
		null -> g_2.e
		is String -> r_2(value, g_2.e)
		is Int -> l_2(value.toLong(), g_2.e)
		is Long -> l_2(value, g_2.e)
		is Double -> f_2(value, g_2.e)
		is Boolean -> a_2(value, g_2.e)
		is Map<*, *> -> if (value.containsKey(".sv")) e_2(value, g_2.e) else c_2(
			value.entries.filter { it.key != ".priority" }.associate { it.key as String to a(it.value) },
			value[".priority"]?.let { a(it) }
		)
		else -> throw m2.c_2("Failed to parse node with class " + value.javaClass)
	}
}
