// IM server stand-in, not the real IM server: it serves the SDK's clients on one port, forwards every line
// typed on standard input to every client as a push, prints and keeps each read ack, and answers groupInfo
// and file requests from its data folder (groups.json and files/<fileID>, read at each request).
package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import org.json.JSONException;
import org.json.JSONObject;

public final class IMServer
{
	public final BlockingQueue<JSONObject> mAcks = new LinkedBlockingQueue<>();
	private final List<PrintWriter> mClients = new ArrayList<>();
	private final ServerSocket mServerSocket;
	private final File mDataFolder;

	public IMServer(int port, File dataFolder) throws IOException
	{
		mServerSocket = new ServerSocket(port);
		mDataFolder = dataFolder;
		new Thread(() ->
		{
			try
			{
				while (true)
				{
					final Socket socket = mServerSocket.accept();

					new Thread(() -> serve(socket)).start();
				}
			}
			catch (IOException e)
			{
				System.err.println(e);
			}
		}).start();
	}

	public int getPort()
	{
		return mServerSocket.getLocalPort();
	}

	public void push(String line) throws InterruptedException
	{
		synchronized (mClients)
		{
			while (mClients.isEmpty())
			{
				mClients.wait();
			}
			for (PrintWriter client : mClients)
			{
				client.println(line);
			}
		}
	}

	private void serve(Socket socket)
	{
		try (socket)
		{
			final BufferedReader reader = new BufferedReader(new InputStreamReader(
				socket.getInputStream(), StandardCharsets.UTF_8));
			final PrintWriter client = new PrintWriter(new OutputStreamWriter(
				socket.getOutputStream(), StandardCharsets.UTF_8), true);

			synchronized (mClients)
			{
				mClients.add(client);
				mClients.notifyAll();
			}
			try
			{
				for (String line; (line = reader.readLine()) != null;)
				{
					final JSONObject request = new JSONObject(line);

					if (request.getString("cmd").equals("teamMsgReadAck"))
					{
						System.out.println("ack " + request);
						mAcks.add(request);
					}
					else
					{
						client.println(answer(request).put("seq", request.get("seq")));
					}
				}
			}
			finally
			{
				synchronized (mClients)
				{
					mClients.remove(client);
				}
			}
		}
		catch (IOException | JSONException e)
		{
			System.err.println(e);
		}
	}

	private JSONObject answer(JSONObject request)
	{
		try
		{
			if (request.getString("cmd").equals("groupInfo"))
			{
				return new JSONObject(Files.readString(new File(mDataFolder, "groups.json").toPath()))
					.getJSONObject(request.getString("groupID"));
			}

			final byte[] file = Files.readAllBytes(
				new File(mDataFolder, "files/" + request.getString("fileID")).toPath());
			final int offset = request.getInt("offset");

			return new JSONObject().put("length", file.length).put("data", Base64.getEncoder()
				.encodeToString(Arrays.copyOfRange(file, offset, Math.min(offset + 4096, file.length))));
		}
		catch (IOException | JSONException e)
		{
			return new JSONObject().put("error", e.toString());
		}
	}

	public static void main(String[] args) throws Exception
	{
		final IMServer server = new IMServer(Integer.parseInt(args[0]), new File(args[1]));
		final BufferedReader in = new BufferedReader(new InputStreamReader(System.in,
			StandardCharsets.UTF_8));

		System.out.println("IMServer on port " + server.getPort() + ": type pushes, one JSON a line");
		for (String line; (line = in.readLine()) != null;)
		{
			server.push(line);
		}
	}
}
