// Stand-ins for the standard library's mutable reference (used by compiled lambdas) and class reference.
package kotlin.jvm.internal

class n_2<T> {
	@JvmField var a: T? = null
}

class c_2(private val jClass: Class<*>) : g5.c_2 {
	fun a(): Class<*> = jClass
}
