// Stand-in for the standard library's platform implementations: suppressed exceptions, handed on to the JDK.
package y4

object b {
	val a = this

	@Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
	fun a(cause: Throwable, exception: Throwable) = (cause as java.lang.Throwable).addSuppressed(exception)
}
