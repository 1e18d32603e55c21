// Stand-in for the image library's disk cache interface.
package j

import java.io.File

interface a_2 {
	fun a(key: f.f_2): File?

	fun b(key: f.f_2, writer: h.g_2)
}
