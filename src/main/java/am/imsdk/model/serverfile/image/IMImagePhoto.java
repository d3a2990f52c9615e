/*
 * Stored photo bytes, saved to a file named after mFileID.
 */
package am.imsdk.model.serverfile.image;

import am.imsdk.t.DTLocalModel;

public final class IMImagePhoto extends DTLocalModel
{
	public String mFileID;
	public byte[] mBuffer;

	public void setBuffer(byte[] buffer)
	{
		mBuffer = buffer;
	}

	@Override
	public String getLocalFileName()
	{
		return "photo-" + mFileID;
	}
}
