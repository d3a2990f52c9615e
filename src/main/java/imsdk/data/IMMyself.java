/*
 * login adds a new TeamMsgReceiver push handler and sets the UID. It then connects to
 * imsdk.host:imsdk.port (default localhost:9500) and only then marks the status Logined, so a
 * failed connect throws first. Each call adds one more handler.
 */
package imsdk.data;

import am.core.net.IMSocket;
import am.imsdk.model.IMPrivateMyself;
import am.imsdk.teammsg.TeamMsgReceiver;
import java.io.IOException;

public final class IMMyself
{
	public enum LoginStatus
	{
		None, Logined
	}

	public static void login(long uid) throws IOException
	{
		IMSocket.getInstance().addPushHandler(new TeamMsgReceiver());
		IMPrivateMyself.getInstance().setUID(uid);
		IMSocket.getInstance().connect(System.getProperty("imsdk.host", "localhost"),
			Integer.getInteger("imsdk.port", 9500));
		IMPrivateMyself.getInstance().setLoginStatus(LoginStatus.Logined);
	}
}
