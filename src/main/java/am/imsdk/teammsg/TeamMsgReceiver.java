/*
 * Handles team message push packets. Every push advances a shared counter that posts a heartbeat
 * notification every fifth time. Pushes that arrive while the user is logged in are parsed by an
 * ActionRequest, and each parsed message is validated and routed by type through onRecvGroupMsg.
 * Text is stored at once, while audio, photo and file-backed text are fetched with FileDownloader,
 * and group events update local team data or refresh group info. Most paths acknowledge the
 * message with sendReadAck, record it in the team chat history and post notifications through
 * DTNotificationCenter.
 */
package am.imsdk.teammsg;

import java.io.UnsupportedEncodingException;

/**
 * <p>
 * @n 内容摘要: 团队消息推送包
 */

public final class TeamMsgReceiver extends am.core.net.push.handler.PushHandler
{
	/**
	 * Static, so every handler instance shares it; it counts every push, including pushes later
	 * dropped because the user is not logged in.
	 */
	private static int HeartbeatCounter = 0;
	/**
	 * With 5, the heartbeat fires when the counter reaches 5, 10, 15 and so on.
	 */
	private static final int PushesPerHeartbeat = 5;

	@Override
	public final void onRecvPush(org.json.JSONObject jsonObj)
	{
		// Pre-increment, so the first push makes the counter 1 and the fifth push makes it 5,
		// which posts the first heartbeat; this runs before the login check.
		if (++TeamMsgReceiver.HeartbeatCounter % TeamMsgReceiver.PushesPerHeartbeat == 0)
		{
			am.imsdk.t.DTNotificationCenter.getInstance().postNotification(
				"heartbeat");
		}
		// Pushes received while not logged in are dropped without being parsed, but they still
		// count toward the heartbeat.
		if (am.imsdk.model.IMPrivateMyself.getInstance().getLoginStatus() != imsdk.data.IMMyself.LoginStatus.Logined)
		{
			return;
		}
		am.imsdk.action.team.ActionRequest request;

		request = new am.imsdk.action.team.ActionRequest();

		// 失败时不做处理
		request.mOnActionFailed = new am.imsdk.action.ActionListeners.OnActionFailed()
		{

			@Override
			public final void onActionFailed(String reason)
			{
			}

		};

		// Runs once the request finishes and reads the message it produced; a null message is
		// dropped without logging, unlike the field checks below.
		request.mOnActionDoneEnd = new am.imsdk.action.ActionListeners.OnActionDoneEnd()
		{

			@Override
			public final void onActionDoneEnd()
			{
				am.imsdk.model.amimteam.IMTeamMsg msg;

				msg = request.mTeamMsg;

				if (msg == null)
				{
					return;
				}

				// The required fields are checked in order, and the first zero or illegal value
				// logs and drops the message, so onRecvGroupMsg only sees messages with a team id,
				// a legal sender id, a message id and a server send time.
				if (msg.mTeamID == 0)
				{
					am.imsdk.t.DTLog.e("teamMsg.mTeamID == 0");
					return;
				}

				if (!am.imsdk.model.IMParamJudge.isCustomUserIDLegal(msg
					.mFromCustomUserID))
				{
					am.imsdk.t.DTLog
						.e("!IMParamJudge.isCustomUserIDLegal(teamMsg.mFromCustomUserID) , "
							+ "teamMsg.mFromCustomUserID="
							+ msg.mFromCustomUserID);
					return;
				}

				if (msg.mMsgID == 0)
				{
					am.imsdk.t.DTLog.e("teamMsg.mMsgID == 0");
					return;
				}

				if (msg.mServerSendTime == 0)
				{
					am.imsdk.t.DTLog.e("teamMsg.mServerSendTime == 0");
					return;
				}

				onRecvGroupMsg(msg);
			}

		};

		// The JSON must be attached before begin(), which starts the request whose completion
		// fires the listener above.
		request.mJson = jsonObj;
		request.begin();
	}

	/**
	 * Builds a MsgReadAck carrying the message and team ids and sends it; it skips null messages,
	 * zero message ids and zero sender uids, but does not check the team id.
	 */
	private static void sendReadAck(final am.imsdk.model.amimteam.IMTeamMsg msg)
	{
		if (msg == null)
		{
			am.imsdk.t.DTLog.e("teamMsg == null");
			return;
		}

		if (msg.mMsgID == 0)
		{
			am.imsdk.t.DTLog.e("teamMsg.mMsgID == 0");
			return;
		}

		if (msg.getFromUID() == 0)
		{
			am.imsdk.t.DTLog.e("teamMsg.getFromUID() == 0");
			return;
		}

		final MsgReadAck readAck = new MsgReadAck();
		readAck.mMsgID = msg.mMsgID;
		readAck.mTeamID = msg.mTeamID;

		readAck.send();
	}

	/**
	 * Records an incoming message in its team's chat history, raises the unread count and saves;
	 * then adds the team to the recent groups list and announces both changes. The message must be
	 * non-null, because its fields are read without a check.
	 */
	static void saveReceivedMsg(final am.imsdk.model.amimteam.IMTeamMsg teamMsg)
	{
		if (!am.imsdk.model.IMParamJudge.isCustomUserIDLegal(teamMsg
			.mFromCustomUserID))
		{
			am.imsdk.t.DTLog
				.e("!IMParamJudge.isCustomUserIDLegal(teamMsg.mFromCustomUserID),"
					+ "teamMsg.mFromCustomUserID="
					+ teamMsg.mFromCustomUserID);
			return;
		}

		// Only messages marked as received are recorded here.
		if (!teamMsg.mIsRecv)
		{
			am.imsdk.t.DTLog.e("!teamMsg.mIsRecv");
			return;
		}

		if (teamMsg.mMsgID == 0)
		{
			am.imsdk.t.DTLog.e("teamMsg.mMsgID == 0");
			return;
		}

		am.imsdk.model.imteam.IMTeamChatMsgHistory history;
		history = am.imsdk.model.imteam.IMTeamMsgHistoriesMgr.getInstance()
			.getTeamChatMsgHistory(teamMsg.mTeamID);

		// The message is inserted and the count raised before saveFile, so the saved history
		// already contains them.
		history.insertRecvTeamMsg(teamMsg.mMsgID);
		history.mUnreadMessageCount++;
		history.saveFile();

		am.imsdk.t.DTNotificationCenter.getInstance().postNotification(
			history.getNewMsgNotificationKey(), teamMsg);
		// Recent groups are keyed by the team id as a decimal string, so team 42 is stored as
		// "42".
		am.imsdk.model.imgroup.IMPrivateRecentGroups.getInstance().insert(
			String.valueOf(teamMsg.mTeamID));
		am.imsdk.model.imgroup.IMPrivateRecentGroups.getInstance().saveFile();
		am.imsdk.t.DTNotificationCenter.getInstance().postNotification(
			"recentGroupsChanged");
	}

	public TeamMsgReceiver()
	{
		// Ties this handler to the team message push command through the inherited mCmdValue.
		mCmdValue = am.imsdk.command.ActionRequestBackType.IM_PUSH_CMD_IM_TEAM_MSG
			.getValue();
	}

	// 收到群发消息包
	private void onRecvGroupMsg(final am.imsdk.model.amimteam.IMTeamMsg teamMsg)
	{
		// A message whose sender is the current user is acknowledged but never stored or
		// announced.
		if (am.imsdk.model.IMPrivateMyself.getInstance().getUID() == teamMsg.getFromUID())
		{
			am.imsdk.t.DTLog
				.e("IMPrivateMyself.getInstance().getUID() == teamMsg.getFromUID(),"
					+ "IMPrivateMyself.getInstance().getUID()="
					+ am.imsdk.model.IMPrivateMyself.getInstance().getUID());
			sendReadAck(teamMsg);
			return;
		}

		am.imsdk.t.DTLog.d(" onRecvGroupMsg teamMsg.mTeamMsgType="
			+ teamMsg.mTeamMsgType);

		final am.imsdk.model.teaminfo.IMTeamsMgr teamsMgr;

		switch (teamMsg.mTeamMsgType)
		{
			case Normal:
				// An existing local message file means the message was already handled, so it is
				// only acknowledged again.
				if (teamMsg.isLocalFileExist())
				{
					sendReadAck(teamMsg);
					return;
				}

				// The message file is written first; if the write fails, the message is dropped
				// without an acknowledgement.
				if (!teamMsg.saveFile())
				{
					am.imsdk.t.DTLog.e("!teamMsg.saveFile()");
					return;
				}

				teamsMgr = am.imsdk.model.teaminfo.IMTeamsMgr.getInstance();
				final am.imsdk.model.teaminfo.IMPrivateTeamInfo group;
				group = teamsMgr.getTeamInfo(teamMsg.mTeamID);
				// If the team's member list is empty, processing stops after the save: no
				// acknowledgement, history entry or notification.
				if (group.getUIDList().size() == 0)
				{
					return;
				}

				sendReadAck(teamMsg);

				final am.imsdk.model.imteam.IMTeamChatMsgHistory history;
				history = am.imsdk.model.imteam.IMTeamMsgHistoriesMgr
					.getInstance().getTeamChatMsgHistory(teamMsg.mTeamID);

				// Repeats the steps of saveReceivedMsg inline but skips its sender and mIsRecv
				// checks, keys recent groups by getGroupID(), and posts a different change
				// notification name.
				history.insertRecvTeamMsg(teamMsg.mMsgID);
				history.mUnreadMessageCount++;
				history.saveFile();

				am.imsdk.t.DTNotificationCenter.getInstance()
					.postNotification(history.getNewMsgNotificationKey(),
						teamMsg);
				am.imsdk.model.imgroup.IMPrivateRecentGroups.getInstance()
					.insert(teamMsg.getGroupID());
				am.imsdk.model.imgroup.IMPrivateRecentGroups.getInstance()
					.saveFile();
				am.imsdk.t.DTNotificationCenter.getInstance().postNotification(
					"IMMyRecentGroupsDataChanged");
				am.imsdk.t.DTNotificationCenter.getInstance().postNotification(
					"IMReceiveTextFromGroup", teamMsg);

				break;

			case Audio:
				// Audio needs a non-empty content field; an empty one is logged and dropped before
				// any acknowledgement.
				if ((teamMsg.mContent == null)
					|| (teamMsg.mContent.length() == 0))
				{
					am.imsdk.t.DTLog
						.e("teamMsg.mContent == null || teamMsg.mContent.length() == 0");
					return;
				}

				if (teamMsg.isLocalFileExist())
				{
					sendReadAck(teamMsg);
					return;
				}

				final am.imsdk.model.serverfile.audio.IMAudio audio;
				audio = am.imsdk.model.serverfile.audio.IMAudiosMgr
					.getInstance().getAudio(teamMsg.getFileID());
				// If the audio for this file id is already cached, no download is needed, so the
				// message is acknowledged, stored and announced at once.
				if (audio.isLocalFileExist())
				{
					sendReadAck(teamMsg);
					teamMsg.saveFile();
					saveReceivedMsg(teamMsg);
					am.imsdk.t.DTNotificationCenter.getInstance()
						.postNotification("IMReceiveTeamAudio", teamMsg);
					return;
				}

				am.imsdk.action.file.FileDownloader fileDownloader;

				fileDownloader = new am.imsdk.action.file.FileDownloader();
				fileDownloader.mFileID = teamMsg.getFileID();
				fileDownloader.mOnActionDone = new am.imsdk.action.ActionListeners.OnActionDone()
				{

					@Override
					public final void onActionDone()
					{
						// Checked again after the download: if the message file now exists, the
						// callback only acknowledges.
						if (teamMsg.isLocalFileExist())
						{
							sendReadAck(teamMsg);
							return;
						}

						sendReadAck(teamMsg);
						teamMsg.saveFile();

						// The audio was looked up by the message's file id; on a mismatch the
						// buffer is not attached and history is not updated, although the message
						// has already been saved and acknowledged.
						if (!audio.mFileID.equals(teamMsg.getFileID()))
						{
							am.imsdk.t.DTLog
								.e("!audio.mFileID.equals(teamMsg.getFileID()),"

									+

									"teamMsg.getFileID()="
									+ teamMsg
										.getFileID()

									+ " audio.mFileID="
									+ audio.mFileID);
							return;
						}

						// Re-keys the cached audio from its old id to the downloader's id before
						// storing the downloaded buffer under it.
						am.imsdk.model.serverfile.audio.IMAudiosMgr
							.getInstance().replaceClientFileID(audio.mFileID,
								fileDownloader.mFileID);
						audio.mFileID = fileDownloader.mFileID;
						audio.mBuffer = fileDownloader.mBuffer;
						audio.saveFile();

						saveReceivedMsg(teamMsg);

						am.imsdk.t.DTNotificationCenter.getInstance()
							.postNotification("IMReceiveTeamAudioData");
					}

				};
				fileDownloader.begin();
				break;

			case Photo:
				if ((teamMsg.mContent == null)
					|| (teamMsg.mContent.length() == 0))
				{
					am.imsdk.t.DTLog
						.e("teamMsg.mContent == null || teamMsg.mContent.length() == 0");
					return;
				}

				if (teamMsg.isLocalFileExist())
				{
					sendReadAck(teamMsg);
					return;
				}

				final am.imsdk.model.serverfile.image.IMImagePhoto photo;
				photo = am.imsdk.model.serverfile.image.IMImagesMgr
					.getInstance().getPhoto(teamMsg.getFileID());

				if (photo.isLocalFileExist())
				{
					sendReadAck(teamMsg);
					teamMsg.saveFile();
					saveReceivedMsg(teamMsg);
					am.imsdk.t.DTNotificationCenter.getInstance()
						.postNotification("IMReceiveBitmapMessageFromGroup",
							teamMsg);
					return;
				}

				// Unlike audio, an uncached photo message is saved, recorded and announced before
				// its download, with mStatus 1 marking it in progress; success sets 0 and failure
				// sets -1, and each change posts the status-changed key.
				sendReadAck(teamMsg);
				teamMsg.saveFile();
				saveReceivedMsg(teamMsg);
				teamMsg.mStatus = 1;
				am.imsdk.t.DTNotificationCenter.getInstance()
					.postNotification(teamMsg.getSendStatusChangedNotificationKey());
				am.imsdk.t.DTNotificationCenter.getInstance()
					.postNotification("IMReceiveBitmapMessageFromGroup",
						teamMsg);

				am.imsdk.action.file.FileDownloader downloader;
				downloader = new am.imsdk.action.file.FileDownloader();
				downloader.mFileID = teamMsg.getFileID();
				// Each progress callback reposts the same notification with the message as
				// payload; the percent value is not passed on.
				downloader.mOnActionProgress = new am.imsdk.action.ActionListeners.OnActionProgress()
				{

					@Override
					public final void onActionProgress(double percent)
					{
						am.imsdk.t.DTNotificationCenter
							.getInstance()
							.postNotification(
								"IMReceiveBitmapProgressFromGroup",
								teamMsg);
					}

				};

				downloader.mOnActionDoneEnd = new am.imsdk.action.ActionListeners.OnActionDoneEnd()
				{

					@Override
					public final void onActionDoneEnd()
					{
						// On a file id mismatch the buffer is discarded and mStatus stays at 1.
						if (!photo.mFileID.equals(teamMsg.getFileID()))
						{
							am.imsdk.t.DTLog
								.e("!photo.mFileID.equals(teamMsg.getFileID()),"

									+

									"teamMsg.getFileID()="
									+ teamMsg
										.getFileID()

									+ ","

									+

									"photo.mFileID="
									+ photo.mFileID);
							return;
						}

						photo.setBuffer(downloader.mBuffer);
						photo.saveFile();

						teamMsg.mStatus = 0;
						am.imsdk.t.DTNotificationCenter.getInstance()
							.postNotification(
								teamMsg.getSendStatusChangedNotificationKey());
						am.imsdk.t.DTNotificationCenter
							.getInstance()
							.postNotification("IMReceiveBitmapFromGroup",
								teamMsg);
					}

				};

				downloader.mOnActionFailedEnd = new am.imsdk.action.ActionListeners.OnActionFailedEnd()
				{

					@Override
					public final void onActionFailedEnd(String reason)
					{
						// This failure post passes the message as payload, while the in-progress
						// and success posts of the same key pass none.
						teamMsg.mStatus = -1;
						am.imsdk.t.DTNotificationCenter
							.getInstance()
							.postNotification(

								teamMsg
									.getSendStatusChangedNotificationKey(), teamMsg);
					}

				};

				downloader.begin();
				break;

			case CustomFileText:
			case NormalFileText:

				// The text for these types lives in a separate server file, so a legal file id is
				// needed before downloading.
				if (!am.imsdk.model.IMParamJudge.isFileIDLegal(teamMsg.getFileID()))
				{
					am.imsdk.t.DTLog
						.e("!IMParamJudge.isFileIDLegal(teamMsg.getFileID()),"
							+ "teamMsg.getFileID()=" + teamMsg.getFileID());
					return;
				}

				if (teamMsg.isLocalFileExist())
				{
					sendReadAck(teamMsg);
					return;
				}

				am.imsdk.action.file.FileDownloader textDownloader;
				textDownloader = new am.imsdk.action.file.FileDownloader();
				textDownloader.mFileID = teamMsg.getFileID();
				textDownloader.mOnActionDoneEnd = new am.imsdk.action.ActionListeners.OnActionDoneEnd()
				{

					@Override
					public final void onActionDoneEnd()
					{
						if (teamMsg.isLocalFileExist())
						{
							sendReadAck(teamMsg);
							return;
						}

						String str;

						try
						{
							// The downloaded bytes are read as UTF-8 and then Base64-decoded to
							// give the message text.
							str = new String(textDownloader.mBuffer, "UTF8");
						}
						catch (UnsupportedEncodingException e)
						{
							e.printStackTrace();
							am.imsdk.t.DTLog
								.e("action.mBuffer UnsupportedEncodingException error!");
							return;
						}

						str = am.imsdk.t.DTTool.getBase64DecodedString(str);

						teamMsg.mContent = str;

						// Once the text is inline, the type is rewritten, NormalFileText to Normal
						// and CustomFileText to Custom, so the stored message reads as ordinary
						// text.
						if (teamMsg.mTeamMsgType == am.imsdk.model.amimteam.IMTeamMsg.TeamMsgType.NormalFileText)
							teamMsg.mTeamMsgType = am.imsdk.model.amimteam.IMTeamMsg.TeamMsgType.Normal;
						else
							teamMsg.mTeamMsgType = am.imsdk.model.amimteam.IMTeamMsg.TeamMsgType.Custom;

						// The save, acknowledgement and history entry happen only after the
						// content and type are replaced, so the stored file holds the decoded
						// text.
						teamMsg.saveFile();
						sendReadAck(teamMsg);
						saveReceivedMsg(teamMsg);
						am.imsdk.t.DTNotificationCenter.getInstance()
							.postNotification("IMReceiveTextFromGroup",
								teamMsg);
					}

				};
				// A failed download is still acknowledged, but the message is neither saved nor
				// recorded.
				textDownloader.mOnActionFailedEnd = new am.imsdk.action.ActionListeners.OnActionFailedEnd()
				{

					@Override
					public final void onActionFailedEnd(String reason)
					{
						sendReadAck(teamMsg);
					}

				};
				textDownloader.begin();
				break;
			// These types get no acknowledgement, no save and no notification.
			case Unit:
				break;
			case Video:
				break;
			case System:
				break;
			case IMSDKGroupInfoUpdate:
				// Each group event case follows the same pattern: a message that was already
				// stored is only acknowledged; otherwise it is acknowledged and saved before
				// acting.
				if (teamMsg.isLocalFileExist())
				{
					sendReadAck(teamMsg);
					return;
				}

				sendReadAck(teamMsg);
				teamMsg.saveFile();

				final imsdk.data.group.IMGroupInfo myGroup;
				myGroup = imsdk.data.group.IMSDKGroup
					.getGroupInfo(String.valueOf(teamMsg.mTeamID));
				// The name is captured before the refresh so the callback can tell a rename,
				// posted as GroupNameUpdated, from any other info change, posted as
				// CustomGroupInfoUpdated.
				final String groupName = myGroup.getGroupName();
				am.imsdk.action.group.GroupInfoRequest getInfoRequest;
				getInfoRequest = new am.imsdk.action.group.GroupInfoRequest();

				getInfoRequest.mOnActionDoneEnd = new am.imsdk.action.ActionListeners.OnActionDoneEnd()
				{

					@Override
					public final void onActionDoneEnd()
					{
						imsdk.data.group.IMGroupInfo refreshedGroup = imsdk.data.group.IMSDKGroup
							.getGroupInfo(String.valueOf(teamMsg.mTeamID));
						if (groupName.equals(refreshedGroup.getGroupName()))
						{
							am.imsdk.t.DTNotificationCenter
								.getInstance()
								.postNotification(
									"CustomGroupInfoUpdated",
									teamMsg);
						}
						else
						{
							am.imsdk.t.DTNotificationCenter
								.getInstance()
								.postNotification("GroupNameUpdated",
									teamMsg);
						}
					}

				};

				// A failed refresh posts nothing.
				getInfoRequest.mOnActionFailedEnd = new am.imsdk.action.ActionListeners.OnActionFailedEnd()
				{

					@Override
					public final void onActionFailedEnd(String reason)
					{
					}

				};
				getInfoRequest.mGroupID = teamMsg.getGroupID();
				getInfoRequest.begin();
				break;

			case IMSDKGroupNewUser:
				if (teamMsg.isLocalFileExist())
				{
					sendReadAck(teamMsg);
					return;
				}

				sendReadAck(teamMsg);
				teamMsg.saveFile();
				// If the current user performed the operation, the refreshed info is announced as
				// AddedToGroup; otherwise the same refresh is announced as GroupMemberUpdated.
				if (teamMsg.getOperationUID() == am.imsdk.model.IMPrivateMyself
					.getInstance().getUID())
				{
					am.imsdk.action.group.GroupInfoRequest req;
					req = new am.imsdk.action.group.GroupInfoRequest();
					req.mOnActionDoneEnd = new am.imsdk.action.ActionListeners.OnActionDoneEnd()
					{

						@Override
						public final void onActionDoneEnd()
						{
							am.imsdk.t.DTNotificationCenter.getInstance()
								.postNotification("AddedToGroup", teamMsg);
						}

					};

					req.mOnActionFailedEnd = new am.imsdk.action.ActionListeners.OnActionFailedEnd()
					{

						@Override
						public final void onActionFailedEnd(String reason)
						{
						}

					};

					req.mGroupID = teamMsg.getGroupID();
					req.begin();
				}
				else
				{
					am.imsdk.t.DTLog
						.d("teamMsg.getOperationUID() != IMPrivateMyself.getInstance().getUID() ,"

							+

							teamMsg.getOperationUID()
							+ "!="
							+ am.imsdk.model.IMPrivateMyself
								.getInstance().getUID());

					am.imsdk.action.group.GroupInfoRequest req;
					req = new am.imsdk.action.group.GroupInfoRequest();
					req.mOnActionDoneEnd = new am.imsdk.action.ActionListeners.OnActionDoneEnd()
					{

						@Override
						public final void onActionDoneEnd()
						{
							am.imsdk.t.DTNotificationCenter.getInstance()
								.postNotification("GroupMemberUpdated",
									teamMsg);
						}

					};

					req.mOnActionFailedEnd = new am.imsdk.action.ActionListeners.OnActionFailedEnd()
					{

						@Override
						public final void onActionFailedEnd(String reason)
						{
						}

					};

					req.mGroupID = teamMsg.getGroupID();
					req.begin();

				}
				break;

			case IMSDKGroupUserRemoved:
				if (teamMsg.isLocalFileExist())
				{
					sendReadAck(teamMsg);
					return;
				}

				sendReadAck(teamMsg);
				teamMsg.saveFile();
				final am.imsdk.model.teaminfo.IMPrivateTeamInfo groupInfo;
				groupInfo = am.imsdk.model.teaminfo.IMTeamsMgr.getInstance()
					.getTeamInfo(teamMsg.mTeamID);
				// The operation uid is removed from the local member list; the removal key carries
				// the team id, for example "GroupMemberRemoved:42".
				groupInfo.remove(teamMsg.getOperationUID());
				groupInfo.saveFile();

				am.imsdk.t.DTNotificationCenter.getInstance().postNotification(
					"GroupMemberRemoved:" + groupInfo.mTeamID);
				am.imsdk.t.DTNotificationCenter.getInstance().postNotification(
					"GroupMemberUpdated", teamMsg);
				break;

			case IMSDKGroupDeleted:
				if (teamMsg.isLocalFileExist())
				{
					sendReadAck(teamMsg);
					return;
				}

				sendReadAck(teamMsg);
				teamMsg.saveFile();
				teamsMgr = am.imsdk.model.teaminfo.IMTeamsMgr.getInstance();
				final am.imsdk.model.teaminfo.IMPrivateTeamInfo team;
				team = teamsMgr.getTeamInfo(teamMsg.mTeamID);
				// Only this case checks for a missing team; deletion removes the current user from
				// the team and the team from the user's own list, and both are saved.
				if (team == null)
				{
					am.imsdk.t.DTLog.w("teamInfo == null");
					return;
				}

				team.remove(am.imsdk.model.IMPrivateMyself.getInstance().getUID());
				team.saveFile();

				am.imsdk.model.IMPrivateMyself.getInstance()
					.removeTeam(teamMsg.mTeamID);
				am.imsdk.model.IMPrivateMyself.getInstance()
					.saveFile();
				am.imsdk.t.DTNotificationCenter.getInstance().postNotification(
					"GroupDeletedByUser", teamMsg);
				break;

			case IMSDKGroupQuit:
				if (teamMsg.isLocalFileExist())
				{
					sendReadAck(teamMsg);
					return;
				}

				sendReadAck(teamMsg);
				teamMsg.saveFile();
				final am.imsdk.model.teaminfo.IMPrivateTeamInfo teamInfo;
				teamInfo = am.imsdk.model.teaminfo.IMTeamsMgr.getInstance()
					.getTeamInfo(teamMsg.mTeamID);
				// A quit removes the sender rather than the operation uid, and the removal
				// notification carries the operation's custom user id as its payload.
				teamInfo.remove(teamMsg.getFromUID());
				teamInfo.saveFile();
				am.imsdk.t.DTNotificationCenter.getInstance().postNotification(
					"GroupMemberRemoved:" + teamInfo.mTeamID,
					teamMsg.getOperationCustomUserID());
				break;

			default:
				break;
		}
	}
}
