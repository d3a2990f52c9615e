/*
 * Keeps one line-delimited JSON connection to the server. connect opens the socket and starts a
 * reader thread. send writes one object per line and must come after connect, because mWriter is
 * set only there. A reply that carries a seq goes to the callback registered under that number.
 * Any other line is a push, passed to every registered handler whose mCmdValue equals its cmd.
 */
package am.core.net;

import am.core.net.push.handler.PushHandler;
import am.imsdk.t.DTLog;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;

public final class IMSocket
{
	public interface OnRecv
	{
		void onRecv(JSONObject answer);
	}

	private static final IMSocket Instance = new IMSocket();
	/**
	 * Copy-on-write, so the reader thread can iterate while handlers are added from other threads.
	 */
	private final List<PushHandler> mPushHandlers = new CopyOnWriteArrayList<>();
	/**
	 * Pending callbacks keyed by seq: send adds them on caller threads and the reader thread
	 * removes them.
	 */
	private final Map<Integer, OnRecv> mRequests = new ConcurrentHashMap<>();
	/**
	 * Guarded by send's lock; the first request with a callback gets seq 1.
	 */
	private int mSeq;
	private PrintWriter mWriter;

	public static IMSocket getInstance()
	{
		return Instance;
	}

	public void connect(String host, int port) throws IOException
	{
		final Socket socket = new Socket(host, port);
		final BufferedReader reader = new BufferedReader(new InputStreamReader(
			socket.getInputStream(), StandardCharsets.UTF_8));

		mWriter = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(),
			StandardCharsets.UTF_8), true);
		new Thread(() ->
		{
			try
			{
				for (String line; (line = reader.readLine()) != null;)
				{
					try
					{
						final JSONObject packet = new JSONObject(line);

						if (packet.has("seq"))
						{
							// Removing the entry makes each callback run at most once; a reply
							// whose seq has no callback is dropped.
							final OnRecv onRecv = mRequests.remove(packet.getInt("seq"));

							if (onRecv != null)
							{
								onRecv.onRecv(packet);
							}
							// A line with a seq never reaches push handlers, even if it also has a
							// cmd.
							continue;
						}

						for (PushHandler handler : mPushHandlers)
						{
							// optInt gives 0 when cmd is missing or not numeric, so such a push
							// reaches only handlers whose mCmdValue is 0.
							if (handler.mCmdValue == packet.optInt("cmd"))
							{
								handler.onRecvPush(packet);
							}
						}
					}
					catch (RuntimeException e)
					{
						// This also catches exceptions thrown by callbacks and handlers, so one
						// bad line or listener doesn't end the reader loop.
						DTLog.e("IMSocket: " + e + " in " + line);
					}
				}
				DTLog.w("IMSocket: connection closed");
			}
			catch (IOException e)
			{
				DTLog.e("IMSocket: " + e);
			}
		}).start();
	}

	public void addPushHandler(PushHandler handler)
	{
		mPushHandlers.add(handler);
	}

	public synchronized void send(JSONObject request, OnRecv onRecv)
	{
		if (onRecv != null)
		{
			// The seq is written into the caller's JSONObject and registered before the line goes
			// out, so a fast reply always finds its callback.
			request.put("seq", ++mSeq);
			mRequests.put(mSeq, onRecv);
		}
		mWriter.println(request);
	}
}
