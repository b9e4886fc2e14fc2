/*
 * Designer script for the mn layout: it scales every view in the given map by a fixed rate,
 * ignoring the other arguments.
 */
package com.sytetec.pvezmdbbttn.designerscripts;

import anywheresoftware.b4a.BA;

public class LS_mn{
public static void LS_general(BA ba, android.view.View rootPanel, anywheresoftware.b4a.keywords.LayoutValues defaultLayoutValues, java.util.Map parent, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int layoutWidthPx, int layoutHeightPx, float scale) throws Exception{
// The rate must be set before scaleAll runs, because scaleAll uses it; 0.3 applies only part of
// the screen-size scaling.
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
}
}
