package com.sytetec.pvezmdbbttn;

/**
 * The process-wide part of the program: mn asks it on every creation to set up the process
 * globals of the modules, which happens once per process.
 */
public class main {
	static boolean processGlobalsRun = false;

	public static void initializeProcessGlobals() {
		if (processGlobalsRun)
			return;
		processGlobalsRun = true;
		try {
			mn._process_globals();
			prel._process_globals();
			llog._process_globals();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
