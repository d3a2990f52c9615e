/*
 * Base of every stored model. Each object is Java-serialized whole to a file named by
 * getLocalFileName, in the folder given by the imsdk.dir property (default "imsdk"), which is read
 * on every access. saveFile overwrites, and on failure it logs and returns false. readFile returns
 * null for a missing, unreadable or unknown-class file, so the managers fall back to new objects.
 */
package am.imsdk.t;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public abstract class DTLocalModel implements Serializable
{
	public abstract String getLocalFileName();

	private static File getFile(String name)
	{
		return new File(System.getProperty("imsdk.dir", "imsdk"), name);
	}

	public boolean saveFile()
	{
		final File file = getFile(getLocalFileName());

		file.getParentFile().mkdirs();
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file)))
		{
			out.writeObject(this);
			return true;
		}
		catch (IOException e)
		{
			DTLog.e("saveFile " + file + ": " + e);
			return false;
		}
	}

	public boolean isLocalFileExist()
	{
		return getFile(getLocalFileName()).isFile();
	}

	public static Object readFile(String name)
	{
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(getFile(name))))
		{
			return in.readObject();
		}
		catch (IOException | ClassNotFoundException e)
		{
			return null;
		}
	}
}
