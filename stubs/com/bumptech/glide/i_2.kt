// Stand-in for a helper that keeps an enum value as its ordinal + 1.
package com.bumptech.glide

object i_2 {
	fun c(value: Int): Int = value - 1
}
