// Stand-in for the standard library's class reference type.
package g5

interface c_2
