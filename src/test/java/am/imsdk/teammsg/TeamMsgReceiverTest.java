/*
 * Exercises the team-message push path end to end. A local IMServer on a free port pushes JSON
 * lines, and the SDK logs in once as UID 1 for the whole class. Each test then waits for the
 * notifications and read acks that follow. Every notification is queued under a key "name id", and
 * await drains that queue into Seen and Objects, so events left over from one test stay visible to
 * later ones. Tests use distinct team and message IDs because the SDK and its stored files are
 * shared.
 */
package am.imsdk.teammsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import am.imsdk.action.team.ActionRequest;
import am.imsdk.model.IMParamJudge;
import am.imsdk.model.IMPrivateMyself;
import am.imsdk.model.amimteam.IMTeamMsg;
import am.imsdk.model.imgroup.IMPrivateRecentGroups;
import am.imsdk.model.imteam.IMTeamMsgHistoriesMgr;
import am.imsdk.model.serverfile.audio.IMAudiosMgr;
import am.imsdk.model.serverfile.image.IMImagesMgr;
import am.imsdk.model.teaminfo.IMPrivateTeamInfo;
import am.imsdk.model.teaminfo.IMTeamsMgr;
import am.imsdk.t.DTNotificationCenter;
import imsdk.data.IMMyself;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import stubs.IMServer;

public class TeamMsgReceiverTest
{
	private static final BlockingQueue<Map.Entry<String, Object>> Events = new LinkedBlockingQueue<>();
	private static final List<String> Seen = new ArrayList<>();
	private static final Map<String, Object> Objects = new HashMap<>();
	private static final AtomicInteger Heartbeats = new AtomicInteger();
	private static IMServer Server;
	private static File Data;

	@BeforeClass
	public static void login() throws Exception
	{
		// One temporary folder holds the server's data (files/ and groups.json) and the SDK's
		// store under "local".
		Data = Files.createTempDirectory("imsdk").toFile();
		new File(Data, "files").mkdir();
		// Port 0 lets the system choose a free port, which getPort then reports.
		Server = new IMServer(0, Data);
		// Both properties must be set before login and any model read: IMMyself reads imsdk.port
		// at connect, and DTLocalModel reads imsdk.dir on every access.
		System.setProperty("imsdk.port", String.valueOf(Server.getPort()));
		System.setProperty("imsdk.dir", new File(Data, "local").getPath());
		// Heartbeats are only counted, so guardsDropOrOnlyAck can compare counts before and after.
		DTNotificationCenter.getInstance().addObserver("heartbeat", object -> Heartbeats.incrementAndGet());
		for (String name : List.of("IMReceiveTextFromGroup", "IMReceiveTeamAudioData",
			"IMReceiveBitmapProgressFromGroup", "IMReceiveBitmapFromGroup", "CustomGroupInfoUpdated",
			"GroupNameUpdated", "AddedToGroup", "GroupMemberUpdated", "GroupMemberRemoved:70",
			"GroupDeletedByUser"))
		{
			// The key uses the message ID for an IMTeamMsg and the object's string otherwise:
			// message 101 gives "IMReceiveTextFromGroup 101", a String "dave" gives
			// "GroupMemberRemoved:70 dave", and null gives "... null".
			DTNotificationCenter.getInstance().addObserver(name, object -> Events.add(new AbstractMap
				.SimpleEntry<>(name + " " + (object instanceof IMTeamMsg msg ? msg.mMsgID : object), object)));
		}
		IMMyself.login(1);
	}

	/**
	 * Polls until the key has been seen, recording every other event on the way, and fails after a
	 * 10-second wait with nothing arriving; it returns the last object recorded under that key.
	 */
	private static Object await(String event) throws InterruptedException
	{
		while (!Seen.contains(event))
		{
			final Map.Entry<String, Object> next = Events.poll(10, TimeUnit.SECONDS);

			assertNotNull("no " + event, next);
			Seen.add(next.getKey());
			Objects.put(next.getKey(), next.getValue());
		}
		return Objects.get(event);
	}

	/**
	 * Consumes acks, discarding those for other message IDs, so a later awaitAck for a discarded
	 * ID would wait; it fails once 10 seconds pass with no ack.
	 */
	private static void awaitAck(long msgID) throws InterruptedException
	{
		for (JSONObject ack; (ack = Server.mAcks.poll(10, TimeUnit.SECONDS)) != null;)
		{
			if (ack.getLong("msgID") == msgID)
			{
				return;
			}
		}
		fail("no ack of " + msgID);
	}

	/**
	 * A cmd 2001 push from sender UID 20, "bob"; tests override single fields with put, and
	 * content may be a string or an operation object.
	 */
	private static JSONObject message(long teamID, long msgID, String type, Object content)
	{
		return new JSONObject().put("cmd", 2001).put("teamID", teamID).put("msgID", msgID)
			.put("fromUID", 20).put("fromCustomUserID", "bob").put("serverSendTime", 1765000000)
			.put("type", type).put("content", content);
	}

	private static JSONObject operation(long uid, String customUserID)
	{
		return new JSONObject().put("uid", uid).put("customUserID", customUserID);
	}

	private static void push(JSONObject message) throws InterruptedException
	{
		Server.push(message.toString());
	}

	/**
	 * Adds members to any stored list rather than replacing it, then saves.
	 */
	private static void team(long teamID, Long... uids)
	{
		final IMPrivateTeamInfo team = IMTeamsMgr.getInstance().getTeamInfo(teamID);

		team.getUIDList().addAll(List.of(uids));
		team.saveFile();
	}

	private static boolean stored(long teamID, long msgID)
	{
		// The IMTeamMsg is built only to get its file name, so this checks whether that message
		// was saved.
		final IMTeamMsg teamMsg = new IMTeamMsg();

		teamMsg.mTeamID = teamID;
		teamMsg.mMsgID = msgID;
		return teamMsg.isLocalFileExist();
	}

	private static Path file(String fileID)
	{
		return new File(Data, "files/" + fileID).toPath();
	}

	private static void groups(String json) throws Exception
	{
		// The server reads groups.json at each groupInfo request, so writing it before a push
		// decides the reply.
		Files.writeString(new File(Data, "groups.json").toPath(), json);
	}

	@Test
	public void normalTextIsStoredOnceAndAcked() throws Exception
	{
		team(10, 1L, 20L);
		push(message(10, 101, "Normal", "hi"));
		assertEquals("hi", ((IMTeamMsg) await("IMReceiveTextFromGroup 101")).mContent);
		awaitAck(101);
		// The first message moves group 10 to the front of the recent groups.
		assertEquals("10", IMPrivateRecentGroups.getInstance().mGroupIDs.get(0));
		// A repeat of 101 is expected to be acked again but counted once: the unread count of 2
		// covers 101 and 102 only.
		push(message(10, 101, "Normal", "hi"));
		push(message(10, 102, "Normal", "next"));
		await("IMReceiveTextFromGroup 102");
		awaitAck(101);
		assertEquals(2, IMTeamMsgHistoriesMgr.getInstance().getTeamChatMsgHistory(10).mUnreadMessageCount);
	}

	@Test
	public void fileTextArrivesDecodedAsNormal() throws Exception
	{
		// The file holds Base64 of a non-ASCII word plus a newline; the message is expected as
		// Normal with the decoded text.
		Files.writeString(file("note"), Base64.getEncoder()
			.encodeToString("héllo".getBytes(StandardCharsets.UTF_8)) + "\n");
		push(message(20, 201, "NormalFileText", "note"));
		final IMTeamMsg teamMsg = (IMTeamMsg) await("IMReceiveTextFromGroup 201");
		assertEquals(IMTeamMsg.TeamMsgType.Normal, teamMsg.mTeamMsgType);
		assertEquals("héllo", teamMsg.mContent);
		// For a missing file the server answers with an error; the message is still expected to be
		// acked but not stored.
		push(message(20, 202, "NormalFileText", "missing"));
		awaitAck(202);
		assertFalse(stored(20, 202));
	}

	@Test
	public void photoIsDownloadedWithProgress() throws Exception
	{
		// The download takes two chunks, 4096 then 904 bytes (81.92% then 100%), so progress is
		// expected before the final notification.
		Files.write(file("photo"), new byte[5000]);
		push(message(30, 301, "Photo", "photo"));
		assertEquals(0, ((IMTeamMsg) await("IMReceiveBitmapFromGroup 301")).mStatus);
		assertTrue(Seen.contains("IMReceiveBitmapProgressFromGroup 301"));
		assertEquals(5000, IMImagesMgr.getInstance().getPhoto("photo").mBuffer.length);
	}

	@Test
	public void audioIsDownloadedAndStored() throws Exception
	{
		Files.write(file("voice"), new byte[100]);
		push(message(40, 401, "Audio", "voice"));
		// This notification is expected with a null object, hence the "null" key.
		await("IMReceiveTeamAudioData null");
		assertEquals(100, IMAudiosMgr.getInstance().getAudio("voice").mBuffer.length);
	}

	@Test
	public void groupInfoUpdateTellsRenameFromOtherChange() throws Exception
	{
		// Team 50 has no stored info, so its name starts empty; the first update brings "Team 50"
		// (a rename), and the second, with the name unchanged, is expected as another kind of
		// change.
		groups("{\"50\":{\"name\":\"Team 50\",\"uidList\":[1,20]}}");
		push(message(50, 501, "IMSDKGroupInfoUpdate", ""));
		await("GroupNameUpdated 501");
		push(message(50, 502, "IMSDKGroupInfoUpdate", ""));
		await("CustomGroupInfoUpdated 502");
	}

	@Test
	public void newUserIsMeOrAnother() throws Exception
	{
		groups("{\"60\":{\"name\":\"Team 60\",\"uidList\":[1,20,21]}}");
		// UID 1 is the logged-in user, so this is expected as being added, and team 60 should join
		// IMPrivateMyself's list.
		push(message(60, 601, "IMSDKGroupNewUser", operation(1, "me")));
		await("AddedToGroup 601");
		assertTrue(IMPrivateMyself.getInstance().mTeamIDs.contains(60L));
		push(message(60, 602, "IMSDKGroupNewUser", operation(21, "carol")));
		await("GroupMemberUpdated 602");
	}

	@Test
	public void removedAndQuitUsersLeaveTheTeam() throws Exception
	{
		team(70, 1L, 21L, 22L);
		// Removing 21 is expected to post both a member update and a removal for team 70 with a
		// null object.
		push(message(70, 701, "IMSDKGroupUserRemoved", operation(21, "carol")));
		await("GroupMemberUpdated 701");
		assertTrue(Seen.contains("GroupMemberRemoved:70 null"));
		// A quit sent by the quitting user 22 is expected to post the removal with the custom user
		// ID "dave".
		push(message(70, 702, "IMSDKGroupQuit", operation(22, "dave")).put("fromUID", 22));
		await("GroupMemberRemoved:70 dave");
		assertEquals(List.of(1L), IMTeamsMgr.getInstance().getTeamInfo(70).getUIDList());
	}

	@Test
	public void deletedGroupDropsMeAndTheTeam() throws Exception
	{
		team(80, 1L, 20L);
		IMPrivateMyself.getInstance().addTeam(80);
		push(message(80, 801, "IMSDKGroupDeleted", ""));
		await("GroupDeletedByUser 801");
		// Deleting the group removes only UID 1 from the stored members, leaving 20.
		assertEquals(List.of(20L), IMTeamsMgr.getInstance().getTeamInfo(80).getUIDList());
		assertFalse(IMPrivateMyself.getInstance().mTeamIDs.contains(80L));
	}

	@Test
	public void guardsDropOrOnlyAck() throws Exception
	{
		team(90, 1L, 20L);
		final int heartbeats = Heartbeats.get();
		for (long msgID = 901; msgID <= 905; msgID++)
		{
			// Five echoes of the user's own messages are expected to be acked, to raise exactly
			// one heartbeat and not to be stored.
			push(message(90, msgID, "Normal", "my echo").put("fromUID", 1));
		}
		awaitAck(905);
		assertEquals(heartbeats + 1, Heartbeats.get());
		assertFalse(stored(90, 905));

		// The receiver is called directly, bypassing the socket, while the status is None; the
		// status is restored for later tests.
		IMPrivateMyself.getInstance().setLoginStatus(IMMyself.LoginStatus.None);
		new TeamMsgReceiver().onRecvPush(message(90, 906, "Normal", "logged out"));
		IMPrivateMyself.getInstance().setLoginStatus(IMMyself.LoginStatus.Logined);
		assertFalse(stored(90, 906));

		push(message(90, 907, "Normal", "no sender").put("fromCustomUserID", ""));
		// The single reader thread reads lines in order, so once 908 is seen, 907 (empty sender
		// ID) has been read and must have been dropped.
		push(message(90, 908, "Normal", "good"));
		await("IMReceiveTextFromGroup 908");
		assertFalse(Seen.contains("IMReceiveTextFromGroup 907") || stored(90, 907));
	}

	@Test
	public void paramRules()
	{
		assertTrue(IMParamJudge.isCustomUserIDLegal("bob"));
		assertFalse(IMParamJudge.isCustomUserIDLegal(""));
		// Whitespace fails, and 65 characters exceed the 64 limit.
		assertFalse(IMParamJudge.isCustomUserIDLegal("b b"));
		assertFalse(IMParamJudge.isCustomUserIDLegal("b".repeat(65)));
		assertTrue(IMParamJudge.isFileIDLegal("a-b_1"));
		assertFalse(IMParamJudge.isFileIDLegal(""));
		// "/" is not a word character or hyphen.
		assertFalse(IMParamJudge.isFileIDLegal("a/b"));
	}

	@Test
	public void requestFailsOnUnknownType()
	{
		final ActionRequest request = new ActionRequest();
		final String[] reason = new String[1];

		// "Nope" names no TeamMsgType constant, so getEnum throws and failed reaches the End
		// listener.
		request.mJson = message(1, 1, "Nope", "");
		request.mOnActionFailedEnd = failure -> reason[0] = failure;
		request.begin();
		assertNotNull(reason[0]);
		assertNull(request.mTeamMsg);
	}
}
