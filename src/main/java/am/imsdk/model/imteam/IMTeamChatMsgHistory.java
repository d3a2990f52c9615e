/*
 * Stored per-team list of received message IDs in arrival order; insertRecvTeamMsg appends without
 * checking for duplicates and leaves mUnreadMessageCount unchanged.
 */
package am.imsdk.model.imteam;

import am.imsdk.t.DTLocalModel;
import java.util.ArrayList;

public final class IMTeamChatMsgHistory extends DTLocalModel
{
	public long mTeamID;
	public int mUnreadMessageCount;
	public final ArrayList<Long> mMsgIDs = new ArrayList<>();

	public void insertRecvTeamMsg(long msgID)
	{
		mMsgIDs.add(msgID);
	}

	public String getNewMsgNotificationKey()
	{
		return "IMTeamNewMsg:" + mTeamID;
	}

	@Override
	public String getLocalFileName()
	{
		return "teamHistory-" + mTeamID;
	}
}
