/*
 * Holds optional callbacks for an asynchronous action. Subclasses end with done or failed. Each
 * calls its plain listener first, then the End counterpart, and skips any that is unset. failed
 * first logs the reason with the subclass's simple name.
 */
package am.imsdk.action;

import am.imsdk.t.DTLog;

public abstract class ActionListeners
{
	public interface OnActionDone
	{
		void onActionDone();
	}

	public interface OnActionDoneEnd
	{
		void onActionDoneEnd();
	}

	public interface OnActionFailed
	{
		void onActionFailed(String reason);
	}

	public interface OnActionFailedEnd
	{
		void onActionFailedEnd(String reason);
	}

	public interface OnActionProgress
	{
		/**
		 * FileDownloader passes a value from 0 to 100, the share of received bytes in the reported
		 * length.
		 */
		void onActionProgress(double percent);
	}

	public OnActionDone mOnActionDone;
	public OnActionDoneEnd mOnActionDoneEnd;
	public OnActionFailed mOnActionFailed;
	public OnActionFailedEnd mOnActionFailedEnd;
	public OnActionProgress mOnActionProgress;

	protected void done()
	{
		if (mOnActionDone != null)
		{
			mOnActionDone.onActionDone();
		}
		if (mOnActionDoneEnd != null)
		{
			mOnActionDoneEnd.onActionDoneEnd();
		}
	}

	protected void failed(String reason)
	{
		DTLog.e(getClass().getSimpleName() + " failed: " + reason);
		if (mOnActionFailed != null)
		{
			mOnActionFailed.onActionFailed(reason);
		}
		if (mOnActionFailedEnd != null)
		{
			mOnActionFailedEnd.onActionFailedEnd(reason);
		}
	}
}
