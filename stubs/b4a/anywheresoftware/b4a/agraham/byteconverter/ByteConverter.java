// Stand-in for the ByteConverter library: strings to and from bytes in a named charset.
package anywheresoftware.b4a.agraham.byteconverter;

import java.io.UnsupportedEncodingException;

public class ByteConverter {
	public byte[] StringToBytes(String text, String charsetName) throws UnsupportedEncodingException {
		return text.getBytes(charsetName);
	}

	public String StringFromBytes(byte[] bytes, String charsetName) throws UnsupportedEncodingException {
		return new String(bytes, charsetName);
	}
}
