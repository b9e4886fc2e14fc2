// Stand-in for the KSK credit module, a Bluetooth device of the vending machine: it answers the
// app's command lines over the serial link from its own state.
package com.sytetec.pvezmdbbttn;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothSocket;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class KskModule {
	public String name = "KSK-0042";
	public String mac = "20:16:05:12:34:56";
	public String sn = "160512";
	public int scale = 5;
	public int credit = 1234;
	public int generalSalesValue = 5000;
	public int partialSalesValue = 800;
	public int generalSalesNumber = 120;
	public int partialSalesNumber = 16;
	public int totalRevalues = 3000;
	public boolean autoRevalue = false;
	public int autoRevalueValue = 400;
	public int autoRevalueMin = 200;
	public int bootDelay = 10;
	/** A silent module never answers. */
	public boolean silent = false;

	/** Every command line received, in order. */
	public final List<String> received = new CopyOnWriteArrayList<String>();

	private OutputStream toApp;
	private InputStream fromAppPipe, toAppPipe;
	private volatile boolean busy;
	private Thread thread;

	/** Sets each field named by a -Dksk.<field>=<value> system property. */
	public KskModule fromProperties() throws Exception {
		for (Field f : KskModule.class.getFields()) {
			String value = System.getProperty("ksk." + f.getName());
			if (value == null)
				continue;
			if (f.getType() == int.class)
				f.setInt(this, Integer.parseInt(value));
			else if (f.getType() == boolean.class)
				f.setBoolean(this, Boolean.parseBoolean(value));
			else
				f.set(this, value);
		}
		return this;
	}

	/** Serves the link: reads each command line that the app writes and answers it. */
	public void attach(BluetoothSocket socket) {
		toApp = shadowOf(socket).getInputStreamFeeder();
		fromAppPipe = shadowOf(socket).getOutputStreamSink();
		try {
			toAppPipe = socket.getInputStream();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		final BufferedReader fromApp = new BufferedReader(new InputStreamReader(fromAppPipe, StandardCharsets.UTF_8));
		thread = new Thread(new Runnable() {
			public void run() {
				try {
					String line;
					while ((line = fromApp.readLine()) != null) {
						busy = true;
						received.add(line.trim());
						String reply = answer(line.trim());
						if (reply != null && !silent)
							send(reply);
						busy = false;
					}
				} catch (IOException e) {
					// Switched off.
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	/** True when nothing is on its way over the link: both pipes are read and no command is being answered. */
	public boolean quiet() {
		try {
			return !busy && (fromAppPipe == null || fromAppPipe.available() == 0 && toAppPipe.available() == 0);
		} catch (IOException e) {
			return true;
		}
	}

	/** Writes lines to the app, each ending in a line feed. */
	public synchronized void send(String lines) throws IOException {
		toApp.write((lines + "\n").getBytes(StandardCharsets.UTF_8));
		toApp.flush();
	}

	/** Switches the module off: the link ends. */
	public void close() {
		try {
			if (toApp != null)
				toApp.close();
		} catch (IOException e) {
			// Already closed.
		}
		if (thread != null)
			thread.interrupt();
	}

	private String counters() {
		return "COUNTERS(" + credit + "," + generalSalesValue + "," + partialSalesValue + "," + generalSalesNumber + ","
				+ partialSalesNumber + "," + totalRevalues + ")";
	}

	/** The reply to one command, or null for none. */
	synchronized String answer(String command) {
		switch (command) {
		case "SNREAD":
			return "SN(" + sn + ")";
		case "CSLSSCALE?":
			return "CSLSSCALE(" + scale + ")";
		case "COUNTERS?":
			return counters();
		case "AREVAL?":
			return "AREVAL(" + (autoRevalue ? 1 : 0) + ")";
		case "AREVALVALUE?":
			return "AREVALVALUE(" + autoRevalueValue + ")";
		case "AREVALMIN?":
			return "AREVALMIN(" + autoRevalueMin + ")";
		case "BOOTDELAY?":
			return "BOOTDELAY(" + bootDelay + ")";
		case "PARTIALCLEAR":
			partialSalesValue = 0;
			partialSalesNumber = 0;
			return "PARTIALCLEAROK\n" + counters();
		case "SAVESETTINGS":
			return "SAVESETTINGSOK";
		case "REBOOT":
			return "REBOOTOK";
		}
		int open = command.indexOf('(');
		if (open < 0 || !command.endsWith(")"))
			return null;
		String name = command.substring(0, open);
		int n;
		try {
			n = Integer.parseInt(command.substring(open + 1, command.length() - 1));
		} catch (NumberFormatException e) {
			return null;
		}
		if (name.equals("ADDCREDIT") && n >= 0 && credit + n <= 65535) {
			credit += n;
			totalRevalues += n;
			return "ADDCREDITOK\n" + counters();
		} else if (name.equals("AREVAL") && (n == 0 || n == 1)) {
			autoRevalue = n == 1;
		} else if (name.equals("AREVALMIN") && n >= 0 && n <= 65535) {
			autoRevalueMin = n;
		} else if (name.equals("AREVALVALUE") && n >= 0 && n <= 65535) {
			autoRevalueValue = n;
		} else if (name.equals("BOOTDELAY") && n >= 0 && n <= 255) {
			bootDelay = n;
		} else {
			return null;
		}
		return name + "OK";
	}
}
