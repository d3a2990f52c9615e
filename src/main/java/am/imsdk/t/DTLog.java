/*
 * Writes debug, warning and error lines, each with its tag, to standard error.
 */
package am.imsdk.t;

public final class DTLog
{
	public static void d(String message)
	{
		System.err.println("D/IMSDK: " + message);
	}

	public static void w(String message)
	{
		System.err.println("W/IMSDK: " + message);
	}

	public static void e(String message)
	{
		System.err.println("E/IMSDK: " + message);
	}
}
