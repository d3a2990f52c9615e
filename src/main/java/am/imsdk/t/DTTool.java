/*
 * The MIME decoder skips line breaks and other characters outside the Base64 alphabet; the bytes
 * are read as UTF-8.
 */
package am.imsdk.t;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class DTTool
{
	public static String getBase64DecodedString(String text)
	{
		return new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8);
	}
}
