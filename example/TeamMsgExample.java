// The library's one short example: prints each team-message notification, then logs in as the UID given.
import am.imsdk.model.amimteam.IMTeamMsg;
import am.imsdk.t.DTNotificationCenter;
import imsdk.data.IMMyself;

public class TeamMsgExample
{
	public static void main(String[] args) throws Exception
	{
		// Observers are registered before login because DTNotificationCenter calls only observers
		// already added, so pushes handled as soon as the reader thread starts still print.
		for (String name : new String[] { "heartbeat", "IMReceiveTextFromGroup", "IMReceiveTeamAudio",
			"IMReceiveTeamAudioData", "IMReceiveBitmapMessageFromGroup", "IMReceiveBitmapProgressFromGroup",
			"IMReceiveBitmapFromGroup", "IMMyRecentGroupsDataChanged", "recentGroupsChanged",
			"CustomGroupInfoUpdated", "GroupNameUpdated", "AddedToGroup", "GroupMemberUpdated",
			"GroupDeletedByUser" })
		{
			// An IMTeamMsg adds its team ID, type and content; any other object, null included,
			// prints the name alone.
			DTNotificationCenter.getInstance().addObserver(name, object -> System.out.println(name
				+ (object instanceof IMTeamMsg teamMsg ? ": team " + teamMsg.mTeamID + ", "
					+ teamMsg.mTeamMsgType + ", " + teamMsg.mContent : "")));
		}
		// args[0] must hold a UID in long form; a missing or non-numeric argument throws before
		// any connection is made.
		IMMyself.login(Long.parseLong(args[0]));
	}
}
