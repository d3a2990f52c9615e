/*
 * One team message, stored in its own file per team and message ID. mContent holds the text, a
 * file ID, or for member operations a JSON object with uid and customUserID. The getOperation
 * methods parse that JSON on every call and throw when mContent isn't such JSON.
 */
package am.imsdk.model.amimteam;

import am.imsdk.t.DTLocalModel;
import org.json.JSONObject;

public final class IMTeamMsg extends DTLocalModel
{
	public enum TeamMsgType
	{
		Normal, Custom, Audio, Photo, Video, Unit, System, NormalFileText, CustomFileText,
		IMSDKGroupInfoUpdate, IMSDKGroupNewUser, IMSDKGroupUserRemoved, IMSDKGroupDeleted,
		IMSDKGroupQuit
	}

	public long mTeamID;
	public long mMsgID;
	public long mServerSendTime;
	public long mFromUID;
	public String mFromCustomUserID;
	public String mContent;
	public boolean mIsRecv;
	public TeamMsgType mTeamMsgType;
	public int mStatus;

	public long getFromUID()
	{
		return mFromUID;
	}

	public String getGroupID()
	{
		return String.valueOf(mTeamID);
	}

	public String getFileID()
	{
		return mContent;
	}

	public long getOperationUID()
	{
		return new JSONObject(mContent).getLong("uid");
	}

	public String getOperationCustomUserID()
	{
		return new JSONObject(mContent).getString("customUserID");
	}

	public String getSendStatusChangedNotificationKey()
	{
		return "IMTeamMsgStatusChanged:" + mTeamID + ":" + mMsgID;
	}

	@Override
	public String getLocalFileName()
	{
		// Same team and message ID give the same file name, so saving a repeated message
		// overwrites the earlier file.
		return "teamMsg-" + mTeamID + "-" + mMsgID;
	}
}
