// Stand-in for the B4A runtime class LayoutBuilder: the designer script's scaling of a loaded layout.
package anywheresoftware.b4a.keywords;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import java.util.Map;

import anywheresoftware.b4a.objects.ViewWrapper;

@SuppressWarnings("deprecation")
public class LayoutBuilder {
	private static double scaleRate;

	public static class ViewWrapperAndAnchor {
		public final ViewWrapper<?> vw;

		public ViewWrapperAndAnchor(ViewWrapper<?> vw) {
			this.vw = vw;
		}
	}

	public static void setScaleRate(double rate) {
		scaleRate = rate;
	}

	/**
	 * Scales each view's position, size and text size by 1 + rate x ((width + height of the screen
	 * in dip) / (320 + 480) - 1).
	 */
	public static void scaleAll(Map<String, ViewWrapperAndAnchor> views) {
		for (ViewWrapperAndAnchor va : views.values()) {
			View v = va.vw.getObject();
			DisplayMetrics dm = v.getResources().getDisplayMetrics();
			double scale = 1 + scaleRate * ((dm.widthPixels + dm.heightPixels) / dm.density / (320 + 480) - 1);
			ViewGroup.LayoutParams lp = v.getLayoutParams();
			if (lp instanceof AbsoluteLayout.LayoutParams) {
				AbsoluteLayout.LayoutParams alp = (AbsoluteLayout.LayoutParams) lp;
				alp.x = (int) (alp.x * scale);
				alp.y = (int) (alp.y * scale);
			}
			if (lp.width > 0)
				lp.width = (int) (lp.width * scale);
			if (lp.height > 0)
				lp.height = (int) (lp.height * scale);
			v.setLayoutParams(lp);
			if (v instanceof TextView) {
				TextView tv = (TextView) v;
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (tv.getTextSize() * scale));
			}
		}
	}
}
