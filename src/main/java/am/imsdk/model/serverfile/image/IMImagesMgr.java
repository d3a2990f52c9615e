/*
 * Returns the photo stored for a file ID, or a new one with only that ID and a null buffer;
 * nothing is cached.
 */
package am.imsdk.model.serverfile.image;

import am.imsdk.t.DTLocalModel;
import java.util.Objects;

public final class IMImagesMgr
{
	private static final IMImagesMgr Instance = new IMImagesMgr();

	public static IMImagesMgr getInstance()
	{
		return Instance;
	}

	public IMImagePhoto getPhoto(String fileID)
	{
		final IMImagePhoto photo = new IMImagePhoto();

		photo.mFileID = fileID;
		return Objects.requireNonNullElse(
			(IMImagePhoto) DTLocalModel.readFile(photo.getLocalFileName()), photo);
	}
}
