/*
 * Loads an audio by file ID from its file, or returns a new one with a null buffer when no
 * readable file exists.
 */
package am.imsdk.model.serverfile.audio;

import am.imsdk.t.DTLocalModel;
import java.util.Objects;

public final class IMAudiosMgr
{
	private static final IMAudiosMgr Instance = new IMAudiosMgr();

	public static IMAudiosMgr getInstance()
	{
		return Instance;
	}

	public IMAudio getAudio(String fileID)
	{
		final IMAudio audio = new IMAudio();

		audio.mFileID = fileID;
		return Objects.requireNonNullElse(
			(IMAudio) DTLocalModel.readFile(audio.getLocalFileName()), audio);
	}

	public void replaceClientFileID(String oldID, String newID)
	{
		// Saves the audio under the new ID's file; the file under oldID is left in place.
		final IMAudio audio = getAudio(oldID);

		audio.mFileID = newID;
		audio.saveFile();
	}
}
