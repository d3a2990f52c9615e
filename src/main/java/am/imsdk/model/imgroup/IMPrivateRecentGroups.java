/*
 * Singleton list of recently active group IDs, newest first, loaded on first use from the
 * "recentGroups" file.
 */
package am.imsdk.model.imgroup;

import am.imsdk.t.DTLocalModel;
import java.util.ArrayList;
import java.util.Objects;

public final class IMPrivateRecentGroups extends DTLocalModel
{
	private static IMPrivateRecentGroups Instance;
	public final ArrayList<String> mGroupIDs = new ArrayList<>();

	public static synchronized IMPrivateRecentGroups getInstance()
	{
		if (Instance == null)
		{
			Instance = Objects.requireNonNullElseGet(
				(IMPrivateRecentGroups) readFile("recentGroups"), IMPrivateRecentGroups::new);
		}
		return Instance;
	}

	/**
	 * Moves an existing ID to the front instead of duplicating it: inserting "2" into [1, 2, 3]
	 * gives [2, 1, 3].
	 */
	public void insert(String groupID)
	{
		mGroupIDs.remove(groupID);
		mGroupIDs.add(0, groupID);
	}

	@Override
	public String getLocalFileName()
	{
		return "recentGroups";
	}
}
