/*
 * Read-only group view; mGroupName is package-private, so only classes in this package set it.
 */
package imsdk.data.group;

public final class IMGroupInfo
{
	String mGroupName;

	public String getGroupName()
	{
		return mGroupName;
	}
}
