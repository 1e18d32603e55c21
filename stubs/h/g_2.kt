// Stand-in for the image library's disk cache writer.
package h

interface g_2
