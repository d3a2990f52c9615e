/*
 * A team's name and member UIDs, stored per team ID; getUIDList returns the live list, so edits to
 * it change this object.
 */
package am.imsdk.model.teaminfo;

import am.imsdk.t.DTLocalModel;
import java.util.ArrayList;

public final class IMPrivateTeamInfo extends DTLocalModel
{
	public long mTeamID;
	public String mName = "";
	private final ArrayList<Long> mUIDList = new ArrayList<>();

	public ArrayList<Long> getUIDList()
	{
		return mUIDList;
	}

	public void remove(long uid)
	{
		// Boxes to Long, so this removes the UID value, not an index.
		mUIDList.remove(uid);
	}

	@Override
	public String getLocalFileName()
	{
		return "teamInfo-" + mTeamID;
	}
}
