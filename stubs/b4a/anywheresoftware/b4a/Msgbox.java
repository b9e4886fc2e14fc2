// Stand-in for the B4A runtime class Msgbox: the dialogs that an activity closes when it pauses.
package anywheresoftware.b4a;

import anywheresoftware.b4a.keywords.Common;

public class Msgbox {
	public static boolean isDismissing;

	public static void dismiss(boolean onlyProgress) {
		Common.ProgressDialogHide();
	}
}
