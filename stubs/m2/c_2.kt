// Stand-in for the database's exception.
package m2

class c_2(message: String) : RuntimeException(message)
