/*
 * Maps push command names to the numeric cmd values that getValue returns.
 */
package am.imsdk.command;

public enum ActionRequestBackType
{
	IM_PUSH_CMD_IM_TEAM_MSG(2001);

	private final int mValue;

	ActionRequestBackType(int value)
	{
		mValue = value;
	}

	public int getValue()
	{
		return mValue;
	}
}
