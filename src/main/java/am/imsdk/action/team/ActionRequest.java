/*
 * Turns a team-message push JSON into an IMTeamMsg marked as received. A missing or mistyped
 * field, or a type that names no TeamMsgType constant, calls failed with the JSON error and leaves
 * mTeamMsg null. Otherwise mTeamMsg is set before done, so listeners can read it; missing content
 * becomes an empty string.
 */
package am.imsdk.action.team;

import am.imsdk.action.ActionListeners;
import am.imsdk.model.amimteam.IMTeamMsg;
import org.json.JSONException;
import org.json.JSONObject;

public final class ActionRequest extends ActionListeners
{
	public JSONObject mJson;
	public IMTeamMsg mTeamMsg;

	public void begin()
	{
		final IMTeamMsg teamMsg = new IMTeamMsg();

		try
		{
			teamMsg.mTeamID = mJson.getLong("teamID");
			teamMsg.mMsgID = mJson.getLong("msgID");
			teamMsg.mFromUID = mJson.getLong("fromUID");
			teamMsg.mFromCustomUserID = mJson.getString("fromCustomUserID");
			teamMsg.mServerSendTime = mJson.getLong("serverSendTime");
			teamMsg.mTeamMsgType = mJson.getEnum(IMTeamMsg.TeamMsgType.class, "type");
			teamMsg.mContent = mJson.optString("content");
		}
		catch (JSONException e)
		{
			failed(e.getMessage());
			return;
		}

		teamMsg.mIsRecv = true;
		mTeamMsg = teamMsg;
		done();
	}
}
