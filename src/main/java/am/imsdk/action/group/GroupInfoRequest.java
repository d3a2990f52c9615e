/*
 * Fetches a group's name and member UIDs and writes them into the stored team info for that ID,
 * replacing the old member list, then saves it. If the logged-in user is among the members, the
 * team is added to IMPrivateMyself's list and that is saved too. done runs after both saves; an
 * error reply calls failed instead.
 */
package am.imsdk.action.group;

import am.core.net.IMSocket;
import am.imsdk.action.ActionListeners;
import am.imsdk.model.IMPrivateMyself;
import am.imsdk.model.teaminfo.IMPrivateTeamInfo;
import am.imsdk.model.teaminfo.IMTeamsMgr;
import org.json.JSONArray;
import org.json.JSONObject;

public final class GroupInfoRequest extends ActionListeners
{
	public String mGroupID;

	public void begin()
	{
		final JSONObject request = new JSONObject().put("cmd", "groupInfo").put("groupID", mGroupID);

		IMSocket.getInstance().send(request, answer ->
		{
			if (answer.has("error"))
			{
				failed(answer.getString("error"));
				return;
			}

			// mGroupID must parse as a long; otherwise the exception is thrown on the reader
			// thread and IMSocket only logs it, so no listener runs.
			final IMPrivateTeamInfo team = IMTeamsMgr.getInstance().getTeamInfo(Long.parseLong(mGroupID));
			final JSONArray uidList = answer.getJSONArray("uidList");

			team.mName = answer.getString("name");
			team.getUIDList().clear();
			for (int i = 0; i < uidList.length(); i++)
			{
				team.getUIDList().add(uidList.getLong(i));
			}
			team.saveFile();

			if (team.getUIDList().contains(IMPrivateMyself.getInstance().getUID()))
			{
				IMPrivateMyself.getInstance().addTeam(team.mTeamID);
				IMPrivateMyself.getInstance().saveFile();
			}

			done();
		});
	}
}
