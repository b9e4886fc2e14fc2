// Stand-in for the B4A runtime class Common: the keywords that the generated code calls.
package anywheresoftware.b4a.keywords;

import android.app.ProgressDialog;
import android.os.Process;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;

import anywheresoftware.b4a.BA;

@SuppressWarnings("deprecation")
public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static float Density = 1;
	private static ProgressDialog progressDialog;

	public static class DateTime {
		private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", BA.cul);
		private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", BA.cul);

		public static void setDateFormat(String pattern) {
			dateFormat = new SimpleDateFormat(pattern, BA.cul);
		}

		public static void setTimeFormat(String pattern) {
			timeFormat = new SimpleDateFormat(pattern, BA.cul);
		}

		/** The wall clock in milliseconds. */
		public static long getNow() {
			return System.currentTimeMillis();
		}

		public static String Date(long ticks) {
			return dateFormat.format(new java.util.Date(ticks));
		}

		public static String Time(long ticks) {
			return timeFormat.format(new java.util.Date(ticks));
		}
	}

	public static class Colors {
		public static final int DarkGray = 0xFF444444;
		public static final int White = 0xFFFFFFFF;
	}

	public static class KeyCodes extends anywheresoftware.b4a.keywords.constants.KeyCodes {
	}

	public static void LogImpl(String id, String message, int color) {
		Log.i("B4A", message);
	}

	public static Exception LastException(BA ba) {
		return (ba.processBA == null ? ba : ba.processBA).getLastException();
	}

	/** The size of the screen in pixels. */
	public static LayoutValues GetDeviceLayoutValues(BA ba) {
		DisplayMetrics dm = ba.context.getResources().getDisplayMetrics();
		LayoutValues lv = new LayoutValues();
		lv.Width = dm.widthPixels;
		lv.Height = dm.heightPixels;
		lv.Scale = dm.density;
		return lv;
	}

	public static int DipToCurrent(int length) {
		return (int) (length * Density);
	}

	public static char Chr(int code) {
		return (char) code;
	}

	public static String NumberFormat2(double number, int minimumIntegers, int maximumFractions, int minimumFractions,
			boolean groupingUsed) {
		NumberFormat nf = NumberFormat.getInstance(BA.cul);
		nf.setMinimumIntegerDigits(minimumIntegers);
		nf.setMaximumFractionDigits(maximumFractions);
		nf.setMinimumFractionDigits(minimumFractions);
		nf.setGroupingUsed(groupingUsed);
		return nf.format(number);
	}

	public static void ToastMessageShow(CharSequence message, boolean longDuration) {
		Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	/** Shows a progress dialog in place of the one shown before. */
	public static void ProgressDialogShow2(BA ba, CharSequence text, boolean cancelable) {
		ProgressDialogHide();
		progressDialog = new ProgressDialog(ba.context);
		progressDialog.setMessage(text);
		progressDialog.setCancelable(cancelable);
		progressDialog.show();
	}

	public static void ProgressDialogHide() {
		if (progressDialog != null)
			progressDialog.dismiss();
		progressDialog = null;
	}

	/** Resumes the sub after the given milliseconds. */
	public static void Sleep(final BA ba, final BA.ResumableSub sub, int milliseconds) {
		BA.handler.postDelayed(new Runnable() {
			public void run() {
				try {
					sub.resume(ba, null);
				} catch (RuntimeException e) {
					throw e;
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}, milliseconds);
	}

	public static void ExitApplication() {
		Process.killProcess(Process.myPid());
	}
}
