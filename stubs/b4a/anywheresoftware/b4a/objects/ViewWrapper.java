// Stand-in for the B4A runtime class ViewWrapper: wraps a view of a loaded layout.
package anywheresoftware.b4a.objects;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsoluteLayout;

@SuppressWarnings("deprecation")
public class ViewWrapper<T extends View> {
	public static int lastId;
	private T view;

	public T getObject() {
		return view;
	}

	public void setObject(T view) {
		this.view = view;
	}

	// Fresh views are not laid out yet, so position and size are read from their layout params.
	private AbsoluteLayout.LayoutParams params() {
		return (AbsoluteLayout.LayoutParams) view.getLayoutParams();
	}

	public int getTop() {
		return params().y;
	}

	public void setTop(int top) {
		AbsoluteLayout.LayoutParams lp = params();
		lp.y = top;
		view.setLayoutParams(lp);
	}

	public void setHeight(int height) {
		AbsoluteLayout.LayoutParams lp = params();
		lp.height = height;
		view.setLayoutParams(lp);
	}

	public void SetLayout(int left, int top, int width, int height) {
		view.setLayoutParams(new AbsoluteLayout.LayoutParams(width, height, left, top));
	}

	public void setBackground(Drawable background) {
		view.setBackground(background);
	}

	/** Left, top, right and bottom padding in pixels. */
	public void setPadding(int[] padding) {
		view.setPadding(padding[0], padding[1], padding[2], padding[3]);
	}
}
