/*
 * Sends a read ack for one team message with no callback, so it carries no seq and expects no
 * reply.
 */
package am.imsdk.teammsg;

import am.core.net.IMSocket;
import org.json.JSONObject;

final class MsgReadAck
{
	long mMsgID;
	long mTeamID;

	void send()
	{
		IMSocket.getInstance().send(new JSONObject().put("cmd", "teamMsgReadAck")
			.put("msgID", mMsgID).put("teamID", mTeamID), null);
	}
}
