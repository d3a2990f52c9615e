/*
 * Holds the current user's UID and joined team IDs in a singleton, loaded on first use from the
 * "myself" file or created fresh when that file is missing or unreadable. Login status is a static
 * field, so it is never serialized with the object and starts as None on every run.
 */
package am.imsdk.model;

import am.imsdk.t.DTLocalModel;
import imsdk.data.IMMyself.LoginStatus;
import java.util.ArrayList;
import java.util.Objects;

public final class IMPrivateMyself extends DTLocalModel
{
	private static IMPrivateMyself Instance;
	private static LoginStatus CurrentLoginStatus = LoginStatus.None;
	private long mUID;
	public final ArrayList<Long> mTeamIDs = new ArrayList<>();

	public static synchronized IMPrivateMyself getInstance()
	{
		if (Instance == null)
		{
			Instance = Objects.requireNonNullElseGet((IMPrivateMyself) readFile("myself"),
				IMPrivateMyself::new);
		}
		return Instance;
	}

	public long getUID()
	{
		return mUID;
	}

	public void setUID(long uid)
	{
		mUID = uid;
	}

	public LoginStatus getLoginStatus()
	{
		return CurrentLoginStatus;
	}

	public void setLoginStatus(LoginStatus loginStatus)
	{
		CurrentLoginStatus = loginStatus;
	}

	public void addTeam(long teamID)
	{
		// Keeps team IDs unique, so adding a team twice leaves one entry.
		if (!mTeamIDs.contains(teamID))
		{
			mTeamIDs.add(teamID);
		}
	}

	public void removeTeam(long teamID)
	{
		// The long argument boxes to Long, so this removes that value, not the element at an
		// index.
		mTeamIDs.remove(teamID);
	}

	@Override
	public String getLocalFileName()
	{
		return "myself";
	}
}
