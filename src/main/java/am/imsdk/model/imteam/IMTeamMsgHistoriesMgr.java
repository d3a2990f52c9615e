/*
 * Returns a team's stored history, or a new empty one with the team ID set; nothing is cached, so
 * changes persist only through saveFile.
 */
package am.imsdk.model.imteam;

import am.imsdk.t.DTLocalModel;
import java.util.Objects;

public final class IMTeamMsgHistoriesMgr
{
	private static final IMTeamMsgHistoriesMgr Instance = new IMTeamMsgHistoriesMgr();

	public static IMTeamMsgHistoriesMgr getInstance()
	{
		return Instance;
	}

	public IMTeamChatMsgHistory getTeamChatMsgHistory(long teamID)
	{
		final IMTeamChatMsgHistory history = new IMTeamChatMsgHistory();

		history.mTeamID = teamID;
		return Objects.requireNonNullElse(
			(IMTeamChatMsgHistory) DTLocalModel.readFile(history.getLocalFileName()), history);
	}
}
