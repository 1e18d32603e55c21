// Stand-in for the image library's cache key.
package f

interface f_2
