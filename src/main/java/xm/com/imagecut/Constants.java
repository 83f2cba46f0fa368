/*
 * Declares a final class with no members, so it cannot be subclassed.
 */
package xm.com.imagecut;

public final class Constants
{
}
