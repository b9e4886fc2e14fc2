// Stand-in for the B4A runtime class ColorDrawable: a solid colour with rounded corners and a border.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.drawable.GradientDrawable;

public class ColorDrawable {
	private GradientDrawable drawable;

	public void Initialize2(int color, int cornerRadius, int borderWidth, int borderColor) {
		drawable = new GradientDrawable();
		drawable.setColor(color);
		drawable.setCornerRadius(cornerRadius);
		drawable.setStroke(borderWidth, borderColor);
	}

	public GradientDrawable getObject() {
		return drawable;
	}
}
