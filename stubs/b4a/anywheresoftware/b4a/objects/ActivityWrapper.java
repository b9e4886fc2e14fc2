// Stand-in for the B4A runtime class ActivityWrapper: loads a layout into the activity and binds its views.
package anywheresoftware.b4a.objects;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor;
import anywheresoftware.b4a.keywords.LayoutValues;

public class ActivityWrapper {
	public ActivityWrapper(BA ba, String eventName) {
	}

	/**
	 * Inflates R.layout.name into the activity's layout, points each activity field _id at its view,
	 * hooks the id_click and id_focuschanged subs, then runs the layout's designer script.
	 */
	public void LoadLayout(String name, BA ba) throws Exception {
		int layoutId = ba.context.getResources().getIdentifier(name, "layout", ba.packageName);
		View root = LayoutInflater.from(ba.context).inflate(layoutId, ba.layout, false);
		ba.layout.addView(root);
		Map<String, ViewWrapperAndAnchor> views = new LinkedHashMap<String, ViewWrapperAndAnchor>();
		bind(ba, root, views);
		LayoutValues lv = Common.GetDeviceLayoutValues(ba);
		Class.forName(ba.packageName + ".designerscripts.LS_" + name)
				.getMethod("LS_general", BA.class, View.class, LayoutValues.class, Map.class, Map.class, int.class,
						int.class, float.class)
				.invoke(null, ba, root, lv, new HashMap<String, Object>(), views, lv.Width, lv.Height, lv.Scale);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void bind(final BA ba, View view, Map<String, ViewWrapperAndAnchor> views) throws Exception {
		if (view.getId() != View.NO_ID) {
			final String id = view.getResources().getResourceEntryName(view.getId()).toLowerCase(BA.cul);
			ViewWrapper wrapper = null;
			try {
				Field f = ba.activity.getClass().getField("_" + id);
				wrapper = (ViewWrapper) f.get(ba.activity);
				if (wrapper == null) {
					wrapper = (ViewWrapper) f.getType().getDeclaredConstructor().newInstance();
					f.set(ba.activity, wrapper);
				}
			} catch (NoSuchFieldException e) {
				wrapper = new ViewWrapper<View>();
			}
			wrapper.setObject(view);
			views.put(id, new ViewWrapperAndAnchor(wrapper));
			final Object sender = wrapper;
			if (ba.subExists(id + "_click")) {
				view.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						ba.raiseEvent(sender, id + "_click");
					}
				});
			}
			if (ba.subExists(id + "_focuschanged")) {
				view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					public void onFocusChange(View v, boolean hasFocus) {
						ba.raiseEvent(sender, id + "_focuschanged", hasFocus);
					}
				});
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				bind(ba, group.getChildAt(i), views);
		}
	}

	public void reinitializeForShell(BA ba, String eventName) {
		// Only the B4A debugger's shell mode uses this, and this program never runs in it.
	}
}
