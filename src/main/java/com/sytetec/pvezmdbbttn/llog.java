/*
 * Writes messages to the log, each prefixed with the current date and time and marked as outgoing
 * or incoming. It is a static code module, so it is used through its static methods and never as
 * an object; prel calls it with True to log the messages of parse exceptions.
 */
package com.sytetec.pvezmdbbttn;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class llog {
	private static llog mostCurrent = new llog();
public Common __c = null;
public main _main = null;
public starter _starter = null;
public mn _mn = null;
public prel _prel = null;
public static String  _print(BA ba,String _msg,boolean _outgoing) throws Exception{
// Logs the message with date and time; the arrow shows its direction
if (_outgoing==anywheresoftware.b4a.keywords.Common.True) { 
// Date and time are read from separate getNow calls and joined with a space before the arrow and
// the message.
anywheresoftware.b4a.keywords.Common.LogImpl("33014658",anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+" "+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+" -> "+_msg,0);
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("33014660",anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+" "+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+" <- "+_msg,0);
 };
// The returned empty string carries no information; the call is made only for its logging.
return "";
}
public static Object getObject() {
		// A code module has no instance, so this always throws.
		throw new RuntimeException("Code module does not support this method.");
}
 public static String  _process_globals() throws Exception{
return "";
}
}
