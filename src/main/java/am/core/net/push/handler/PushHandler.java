/*
 * Base for push receivers: IMSocket calls onRecvPush for each push whose cmd equals mCmdValue.
 */
package am.core.net.push.handler;

public abstract class PushHandler
{
	public int mCmdValue;

	public abstract void onRecvPush(org.json.JSONObject jsonObj);
}
