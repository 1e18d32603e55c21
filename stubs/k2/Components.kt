// Stand-ins for the app framework's component factory and component container.
package k2

interface f_2 {
	fun b(container: y_2): Any?
}

interface y_2
