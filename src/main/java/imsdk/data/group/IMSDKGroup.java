/*
 * Builds a group view from the stored team info; an unknown group gives an empty name, and a
 * non-numeric ID throws.
 */
package imsdk.data.group;

import am.imsdk.model.teaminfo.IMTeamsMgr;

public final class IMSDKGroup
{
	public static IMGroupInfo getGroupInfo(String groupID)
	{
		final IMGroupInfo groupInfo = new IMGroupInfo();

		groupInfo.mGroupName = IMTeamsMgr.getInstance().getTeamInfo(Long.parseLong(groupID)).mName;
		return groupInfo;
	}
}
