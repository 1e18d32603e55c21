// Stand-in for the standard library's two-argument function type, handed on to Kotlin's own.
package c5

typealias p_2<P1, P2, R> = (P1, P2) -> R
