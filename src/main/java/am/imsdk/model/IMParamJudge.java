/*
 * Whole-string checks: a custom user ID needs 1 to 64 non-whitespace characters, a file ID word
 * characters or hyphens.
 */
package am.imsdk.model;

public final class IMParamJudge
{
	public static boolean isCustomUserIDLegal(String customUserID)
	{
		return customUserID.matches("\\S{1,64}");
	}

	public static boolean isFileIDLegal(String fileID)
	{
		return fileID.matches("[\\w-]+");
	}
}
