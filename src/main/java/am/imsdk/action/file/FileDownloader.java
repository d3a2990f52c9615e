/*
 * Downloads a file in chunks over IMSocket. Each begin asks for data from an offset equal to the
 * bytes received so far, appends the decoded chunk and reports progress. It then calls begin again
 * until the server's length is reached, sets mBuffer to all the bytes and runs done. An error
 * reply calls failed and stops the chain.
 */
package am.imsdk.action.file;

import am.core.net.IMSocket;
import am.imsdk.action.ActionListeners;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import org.json.JSONObject;

public final class FileDownloader extends ActionListeners
{
	public String mFileID;
	public byte[] mBuffer;
	private final ByteArrayOutputStream mReceived = new ByteArrayOutputStream();

	public void begin()
	{
		final JSONObject request = new JSONObject().put("cmd", "file").put("fileID", mFileID)
			.put("offset", mReceived.size());

		IMSocket.getInstance().send(request, answer ->
		{
			if (answer.has("error"))
			{
				failed(answer.getString("error"));
				return;
			}

			mReceived.writeBytes(Base64.getDecoder().decode(answer.getString("data")));

			final long length = answer.getLong("length");

			if (mOnActionProgress != null)
			{
				mOnActionProgress.onActionProgress(100.0 * mReceived.size() / length);
			}

			if (mReceived.size() < length)
			{
				begin();
				return;
			}

			mBuffer = mReceived.toByteArray();
			done();
		});
	}
}
