/*
 * Declares a package-private class that has no members at all.
 */
package xm.com.imagecut;

class Placeholder {
}
