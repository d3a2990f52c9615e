/*
 * Stored audio bytes keyed by file ID; changing mFileID changes the file it saves to.
 */
package am.imsdk.model.serverfile.audio;

import am.imsdk.t.DTLocalModel;

public final class IMAudio extends DTLocalModel
{
	public String mFileID;
	public byte[] mBuffer;

	@Override
	public String getLocalFileName()
	{
		return "audio-" + mFileID;
	}
}
