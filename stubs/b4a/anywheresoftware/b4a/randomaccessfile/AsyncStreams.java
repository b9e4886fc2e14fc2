// Stand-in for the B4A RandomAccessFile library's AsyncStreams: reads a stream on its own thread.
package anywheresoftware.b4a.randomaccessfile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import anywheresoftware.b4a.BA;

public class AsyncStreams {
	private BA ba;
	private String prefix;
	private InputStream in;
	private OutputStream out;
	private volatile boolean working;

	/**
	 * Each chunk read reaches <prefix>_newdata(bytes) on the main thread; the end of the stream
	 * reaches <prefix>_terminated, a failure <prefix>_error.
	 */
	public void Initialize(BA ba, InputStream in, OutputStream out, String prefix) {
		this.ba = ba;
		this.in = in;
		this.out = out;
		this.prefix = prefix.toLowerCase(BA.cul);
		working = true;
		new Thread(new Runnable() {
			public void run() {
				byte[] buffer = new byte[1024];
				try {
					int n;
					while ((n = AsyncStreams.this.in.read(buffer)) >= 0) {
						if (n > 0)
							raise("_newdata", Arrays.copyOf(buffer, n));
					}
					raise("_terminated");
				} catch (IOException e) {
					failed(e);
				}
			}
		}).start();
	}

	private void raise(String event, Object... params) {
		if (working)
			ba.raiseEventFromDifferentThread(this, null, 0, prefix + event, false, params);
	}

	private void failed(IOException e) {
		if (working) {
			ba.setLastException(e);
			raise("_error");
		}
	}

	public void Write(byte[] data) {
		try {
			out.write(data);
			out.flush();
		} catch (IOException e) {
			failed(e);
		}
	}

	/** Closes both streams; no more events are raised. */
	public void Close() {
		if (!working)
			return;
		working = false;
		try {
			in.close();
			out.close();
		} catch (IOException e) {
			// Already closed.
		}
	}
}
