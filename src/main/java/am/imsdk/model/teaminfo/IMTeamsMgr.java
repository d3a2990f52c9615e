/*
 * Returns the stored team info for an ID, or a new one with that ID, an empty name and no members;
 * it is not saved here.
 */
package am.imsdk.model.teaminfo;

import am.imsdk.t.DTLocalModel;
import java.util.Objects;

public final class IMTeamsMgr
{
	private static final IMTeamsMgr Instance = new IMTeamsMgr();

	public static IMTeamsMgr getInstance()
	{
		return Instance;
	}

	public IMPrivateTeamInfo getTeamInfo(long teamID)
	{
		final IMPrivateTeamInfo team = new IMPrivateTeamInfo();

		team.mTeamID = teamID;
		return Objects.requireNonNullElse(
			(IMPrivateTeamInfo) DTLocalModel.readFile(team.getLocalFileName()), team);
	}
}
