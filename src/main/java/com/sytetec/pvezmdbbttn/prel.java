/*
 * Parses a COUNTERS reply into six integer counters held in mn and reports success as a boolean.
 * Two indexes walk the text: _p0 marks where a field starts and _p1 its closing delimiter. Each
 * field is read, stored and checked before the next is located, so the field order in the text
 * must match the order of the assignments. A parse exception is logged through llog and ends the
 * walk early. Like the other modules it exposes only static methods and rejects getObject.
 */
package com.sytetec.pvezmdbbttn;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class prel {
	private static prel mostCurrent = new prel();
public Common __c = null;
public main _main = null;
public starter _starter = null;
public mn _mn = null;
public llog _llog = null;
/**
 * Stores six integer counters into mn in field order and returns True at the end. Returns False
 * when a field's closing comma or bracket is missing or its text fails to parse, and counters
 * parsed before it stay updated.
 */
public static boolean  _prel_counters(BA ba,String _received) throws Exception{
boolean _success = false;
int _p0 = 0;
int _p1 = 0;
// Parses "COUNTERS(credit,general sales value,partial sales value,general sales number,partial sales number,total revalues)"
_success = anywheresoftware.b4a.keywords.Common.False;
// "COUNTERS(" is 9 characters long, so this points just past the prefix: for "COUNTERS(10,..."
// found at index 0, _p0 is 9.
_p0 = (int) (_received.indexOf("COUNTERS(")+9);
// indexOf returns -1 when no comma follows, which skips the parse and leaves _success False.
_p1 = _received.indexOf(",",_p0);
if (_p1!=-1) { 
try {
// Parsing as a double and then casting accepts decimal text but truncates toward zero, so "12.7"
// stores 12; an empty field, as in ",,", throws NumberFormatException and goes to the catch.
mostCurrent._mn._credit /*int*/  = (int) (Double.parseDouble(_received.substring(_p0,_p1)));
_success = anywheresoftware.b4a.keywords.Common.True;
 } 
       catch (Exception e) {
			(ba.processBA == null ? ba : ba.processBA).setLastException(e);
// The exception is stored as the process's last exception, and its message is logged with the
// outgoing arrow.
llog._print(ba,anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),anywheresoftware.b4a.keywords.Common.True);
 };
 };
// Returning here leaves the later counters at the values they held before this call.
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
return anywheresoftware.b4a.keywords.Common.False;};
// Resetting before each field stops the previous field's True from hiding a failure in this one.
_success = anywheresoftware.b4a.keywords.Common.False;
// One past the comma: in "COUNTERS(10,200,..." the first comma is at 11, so the second field runs
// from 12 to the comma at 15, giving "200".
_p0 = (int) (_p1+1);
_p1 = _received.indexOf(",",_p0);
if (_p1!=-1) { 
try {
mostCurrent._mn._general_sales_value /*int*/  = (int) (Double.parseDouble(_received.substring(_p0,_p1)));
_success = anywheresoftware.b4a.keywords.Common.True;
 } 
       catch (Exception e) {
			(ba.processBA == null ? ba : ba.processBA).setLastException(e);
llog._print(ba,anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),anywheresoftware.b4a.keywords.Common.True);
 };
 };
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
return anywheresoftware.b4a.keywords.Common.False;};
_success = anywheresoftware.b4a.keywords.Common.False;
_p0 = (int) (_p1+1);
_p1 = _received.indexOf(",",_p0);
if (_p1!=-1) { 
try {
mostCurrent._mn._partial_sales_value /*int*/  = (int) (Double.parseDouble(_received.substring(_p0,_p1)));
_success = anywheresoftware.b4a.keywords.Common.True;
 } 
       catch (Exception e) {
			(ba.processBA == null ? ba : ba.processBA).setLastException(e);
llog._print(ba,anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),anywheresoftware.b4a.keywords.Common.True);
 };
 };
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
return anywheresoftware.b4a.keywords.Common.False;};
_success = anywheresoftware.b4a.keywords.Common.False;
_p0 = (int) (_p1+1);
_p1 = _received.indexOf(",",_p0);
if (_p1!=-1) { 
try {
mostCurrent._mn._general_sales_number /*int*/  = (int) (Double.parseDouble(_received.substring(_p0,_p1)));
_success = anywheresoftware.b4a.keywords.Common.True;
 } 
       catch (Exception e) {
			(ba.processBA == null ? ba : ba.processBA).setLastException(e);
llog._print(ba,anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),anywheresoftware.b4a.keywords.Common.True);
 };
 };
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
return anywheresoftware.b4a.keywords.Common.False;};
_success = anywheresoftware.b4a.keywords.Common.False;
_p0 = (int) (_p1+1);
_p1 = _received.indexOf(",",_p0);
if (_p1!=-1) { 
try {
mostCurrent._mn._partial_sales_number /*int*/  = (int) (Double.parseDouble(_received.substring(_p0,_p1)));
_success = anywheresoftware.b4a.keywords.Common.True;
 } 
       catch (Exception e) {
			(ba.processBA == null ? ba : ba.processBA).setLastException(e);
llog._print(ba,anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),anywheresoftware.b4a.keywords.Common.True);
 };
 };
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
return anywheresoftware.b4a.keywords.Common.False;};
_success = anywheresoftware.b4a.keywords.Common.False;
_p0 = (int) (_p1+1);
// The last field ends at the closing bracket instead of a comma, so "...,1,0)" yields "0".
_p1 = _received.indexOf(")",_p0);
if (_p1!=-1) { 
try {
mostCurrent._mn._total_revalues /*int*/  = (int) (Double.parseDouble(_received.substring(_p0,_p1)));
_success = anywheresoftware.b4a.keywords.Common.True;
 } 
       catch (Exception e) {
			(ba.processBA == null ? ba : ba.processBA).setLastException(e);
llog._print(ba,anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),anywheresoftware.b4a.keywords.Common.True);
 };
 };
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
return anywheresoftware.b4a.keywords.Common.False;};
// Reached only after all six fields have parsed and been stored.
return anywheresoftware.b4a.keywords.Common.True;
}
public static Object getObject() {
		// A code module has no instance, so this always throws.
		throw new RuntimeException("Code module does not support this method.");
}
 public static String  _process_globals() throws Exception{
return "";
}
}
