/*
 * Runs a single-screen Android activity that finds a Bluetooth device by its name prefix, connects
 * to it over a serial link and reads and writes the device's counters and settings with
 * newline-terminated text commands. The lifecycle callbacks keep one current instance in
 * mostCurrent and wait for the first layout pass. They then raise named events (globals,
 * activity_create, activity_resume and others) through the shared processBA, which dispatches them
 * to the underscore-prefixed static handlers. Start-up asks for six permissions in turn, then
 * either turns Bluetooth on or starts discovery, and connects once a matching device is found.
 * Received bytes are buffered until the link is quiet for 100 ms and then parsed by _prel_messages
 * and _prel_messages1, where each recognized reply triggers the next request in a fixed chain. Two
 * watchdog timers report a stalled exchange, and nearly all state lives in static fields shared by
 * every handler.
 */
package com.sytetec.pvezmdbbttn;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.Timer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class mn extends Activity implements B4AActivity{
	/**
	 * The instance that currently receives events. It is set in onCreate and onResume, and onPause
	 * clears it unless dontPause is set. Every static handler reaches the views through it, so
	 * those handlers must only run while an instance is current.
	 */
	public static mn mostCurrent;
	/**
	 * Becomes true once WaitForLayout sees a measured layout. Each onCreate resets it, so the
	 * create and resume sequence runs once per instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of this process has been raised. It is passed to the
	 * create handler as its first-time flag and then cleared.
	 */
	static boolean isFirst = true;
	BALayout layout;
	/**
	 * Process-wide event dispatcher, built on the first onCreate and reused by later instances.
	 * Timers, the permission helper and the Bluetooth objects are initialized against it, so they
	 * are not tied to one activity instance.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Weak link to an instance that paused without finishing, so the next onCreate can finish it
     * rather than leave two copies alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When set, onPause still raises activity_pause but leaves the process marked as running and
     * keeps mostCurrent in place.
     */
    public static boolean dontPause;
    public static Timer _exit_timer = null;
public static anywheresoftware.b4a.objects.Serial _ser = null;
public static anywheresoftware.b4a.randomaccessfile.AsyncStreams _aser = null;
public static anywheresoftware.b4a.agraham.byteconverter.ByteConverter _bc = null;
public static anywheresoftware.b4a.objects.Timer _aser_timer = null;
/**
 * Holds the byte arrays received since the last quiet gap, in arrival order; it is emptied after
 * each message is parsed.
 */
public static anywheresoftware.b4a.objects.collections.List _rx_list = null;
public static anywheresoftware.b4a.objects.Serial.BluetoothAdmin _btadmin = null;
/**
 * Set when discovery reports a device whose name begins with the required prefix; the
 * discovery-finished handler reads it.
 */
public static boolean _bt_discovered = false;
public static String _bt_device_name = "";
public static String _bt_device_mac = "";
public static anywheresoftware.b4a.objects.RuntimePermissions _rt = null;
/**
 * Deadline, in whole seconds since the epoch, for the permission wait currently running; each
 * permission block sets it again.
 */
public static long _rt_timeout = 0L;
/**
 * Guards the connect step so that discovery-finished events after the first one do not connect
 * again.
 */
public static boolean _bt_discover_finished = false;
public static anywheresoftware.b4a.objects.Timer _bt_comm_timer = null;
/**
 * Factor reported by the device for converting between device units and displayed amounts: shown =
 * units * factor / 100 and units = entered * 100 / factor. It stays 0 until the scale reply has
 * been parsed.
 */
public static int _scaling_factor = 0;
public static int _credit = 0;
public static int _general_sales_value = 0;
public static int _partial_sales_value = 0;
public static int _general_sales_number = 0;
public static int _partial_sales_number = 0;
public static int _total_revalues = 0;
public static int _screenx = 0;
public static int _screeny = 0;
public static int _auto_revalue_value = 0;
public static int _auto_revalue_treshold = 0;
/**
 * Busy flag shared by the credit, partial-reset and reboot commands. While it is true a second
 * credit request is refused, and a counters reply skips the auto-revalue read.
 */
public static boolean _send_credit_active = false;
/**
 * Busy flag for the multi-step auto-revalue save. It is cleared when the final save
 * acknowledgement arrives, when a value is out of range, or when _send_settings_timer fires.
 */
public static boolean _send_auto_revalue = false;
public static anywheresoftware.b4a.objects.Timer _send_settings_timer = null;
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel_main = null;
public anywheresoftware.b4a.objects.LabelWrapper _label_serial_number_value = null;
public anywheresoftware.b4a.objects.LabelWrapper _label_current_credit_value = null;
public anywheresoftware.b4a.objects.LabelWrapper _label_general_sales_value_value = null;
public anywheresoftware.b4a.objects.LabelWrapper _label_partial_sales_value_value = null;
public anywheresoftware.b4a.objects.LabelWrapper _label_general_sales_number_value = null;
public anywheresoftware.b4a.objects.LabelWrapper _label_partial_sales_number_value = null;
public anywheresoftware.b4a.objects.LabelWrapper _label_total_revalues_value = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _checkbox_auto_revalue = null;
/**
 * One rounded drawable, reused in activity_create as the background of all four text fields.
 */
public anywheresoftware.b4a.objects.drawable.ColorDrawable _txt_format = null;
public anywheresoftware.b4a.objects.EditTextWrapper _text_treshold = null;
public anywheresoftware.b4a.objects.EditTextWrapper _text_revalue = null;
public anywheresoftware.b4a.objects.ButtonWrapper _button_save_auto_revalue = null;
public anywheresoftware.b4a.objects.LabelWrapper _eticheta_sales = null;
public anywheresoftware.b4a.objects.LabelWrapper _eticheta_general = null;
public anywheresoftware.b4a.objects.LabelWrapper _eticheta_partial = null;
public anywheresoftware.b4a.objects.LabelWrapper _eticheta_value = null;
public anywheresoftware.b4a.objects.LabelWrapper _eticheta_number = null;
public anywheresoftware.b4a.objects.LabelWrapper _eticheta_credeit = null;
public anywheresoftware.b4a.objects.LabelWrapper _eticheta_revalues = null;
public anywheresoftware.b4a.objects.LabelWrapper _eticheta_av_title = null;
public anywheresoftware.b4a.objects.LabelWrapper _eticheta_av_treshold = null;
public anywheresoftware.b4a.objects.LabelWrapper _eticheta_av_value = null;
public anywheresoftware.b4a.objects.LabelWrapper _eticheta_send_credit = null;
public anywheresoftware.b4a.objects.EditTextWrapper _text_send_credit = null;
public anywheresoftware.b4a.objects.ButtonWrapper _button_send_credit = null;
public anywheresoftware.b4a.objects.EditTextWrapper _text_boot_delay = null;
public anywheresoftware.b4a.objects.ButtonWrapper _button_reboot = null;
public anywheresoftware.b4a.objects.LabelWrapper _eticheta_system = null;
public anywheresoftware.b4a.objects.LabelWrapper _eticheta_boot_delay = null;
public anywheresoftware.b4a.objects.ButtonWrapper _button_partial_reset = null;
public com.sytetec.pvezmdbbttn.main _main = null;
public com.sytetec.pvezmdbbttn.starter _starter = null;
public com.sytetec.pvezmdbbttn.prel _prel = null;
public com.sytetec.pvezmdbbttn.llog _llog = null;

@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered as current before anything else, so runnables posted later, such as
		// WaitForLayout, find this instance.
		mostCurrent = this;
		// The dispatcher is created only once per process. When it already exists, an earlier
		// instance that is still alive is finished, so only one copy of this screen remains.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.sytetec.pvezmdbbttn", "com.sytetec.pvezmdbbttn.mn");
			processBA.loadHtSubs(this.getClass());
			BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (mn).");
				p.finish();
			}
		}
        // Stays marked as paused until afterFirstLayout has raised the create and resume events.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// Window features must be requested before setContentView, so both come ahead of the
		// layout below.
		if (!includeTitle) {
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
   
        // Drops any stale activity dispatcher; afterFirstLayout registers a new one once this
        // instance has a size.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// The root layout has no size yet, so WaitForLayout polls for it. The starter helper
		// receives the runnable, and the first poll is posted here after 5 ms only when
		// startFromActivity returns true.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout has a nonzero width. It then pins the measured size
	 * into the layout params and runs afterFirstLayout once. It stops without action if the layout
	 * was already handled or no instance is current.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Copies the measured pixel height and width into the params, so the root keeps this
			// size when layouts are loaded into it later.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the per-activity dispatcher, then raises events in a fixed order: process globals,
	 * activity globals, activity_create, then activity_resume. initializeGlobals runs the globals
	 * event, which creates the view wrappers before activity_create loads the layout into them.
	 * The method returns early if another instance became current while waiting, and checks this
	 * again after the create event, because that event can run long enough for a newer instance to
	 * take over.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.sytetec.pvezmdbbttn", "com.sytetec.pvezmdbbttn.mn");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Resets the shared view id counter, so views built for this instance are numbered from
        // the start.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode, extra SHELL (first time only) and CREATE events are raised with both
        // dispatchers and the wrapper, and the wrapper is then reinitialized.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.sytetec.pvezmdbbttn.mn", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (mn) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (mn) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called by reflection and only from Honeycomb on, so items added
        // during create appear in the menu; any failure is only printed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when a handler for its click exists;
            // reflection keeps the call working on API levels without an ActionBar.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
        }
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				try {
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
			// Event names are lower-cased with the framework locale, so menu click events match
			// the lower-case handler names.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	 
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 @Override
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 @Override
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The focus event is raised only when a handler for it exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			// The item title is passed as the event sender, and true is returned so Android takes
			// no further action on the click.
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
     public static Class<?> getObject() {
		return mn.class;
	}
    /**
     * Both flags are cached on the first key event, so subExists is looked up once per instance;
     * null means not checked yet.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
				HandleKeyDelayed hkd = new HandleKeyDelayed();
				hkd.kc = keyCode;
				BA.handler.post(hkd);
				return true;
			}
			else {
				Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
				if (res == null || res == true) {
                    return true;
				}
                else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
					finish();
					return true;
				}
			}
			
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent, so later getIntent calls return it instead of the one that
		// started the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (mn) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (mn) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Clears previousOne whichever instance it names, so a later onCreate will not try to
		// finish a destroyed one.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	BA.handler.post(new ResumeMessage(mostCurrent));
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the resumed instance weakly and raises activity_resume only if that instance is still
     * current when the message runs, so a pause in between cancels it.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (mn) Resume **");
		    if (mostCurrent != null)
                processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		// The result goes to the dispatcher first; the hook afterwards receives only the two
		// codes, not the data intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		// Raises the globals event, which _globals handles by creating fresh view wrappers for
		// this instance.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    @Override
    public void onRequestPermissionsResult(int requestCode, 
    	String[] permissions, int[] grantResults) {
        // Raises one activity_permissionresult per permission, with true when granted, reading
        // grantResults at the same index. Example: two permissions with the second denied raise
        // (first, true) and then (second, false).
        for (int i = 0;i < permissions.length;i++) {
            Object[] o;
            if (grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED)
                 o = new Object[] {permissions[i], true};
            else
                o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

/**
 * Finds the main class by package name through reflection and runs its initializeProcessGlobals.
 * Any failure, including a missing class, is rethrown unchecked and stops creation.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    
       }
/**
 * Runs the keypress handler for a BACK press that onKeyDown deferred, with the same result rules
 * as the inline path. When it runs from the handler queue its return value is unused, so only a
 * false result has an effect, which is finishing the activity.
 */
private class HandleKeyDelayed implements Runnable {
		public int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int kc) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, kc);
			if (res == null || res == true) {
				return true;
			}
			else if (kc == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
				mn.this.finish();
				return true;
			}
			return false;
		}
}
/**
 * Starts the resumable create routine. Each Sleep inside it hands control back, and the framework
 * later resumes the routine at the state stored before the Sleep.
 */
public static void _activity_create(boolean _firsttime) throws Exception{
ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null,_firsttime);
rsub.resume(processBA, null);
}
/**
 * Each case is one step and state names the next one. A break loops back to the switch, and a
 * return after Sleep yields until the wait ends, then resumes at the state set just before it. The
 * steps are: layout and field styling, six permission checks, timer and Bluetooth setup, then
 * either enabling Bluetooth or starting discovery. State -1 means finished.
 */
public static class ResumableSub_Activity_Create extends BA.ResumableSub {
public ResumableSub_Activity_Create(com.sytetec.pvezmdbbttn.mn parent,boolean _firsttime) {
this.parent = parent;
this._firsttime = _firsttime;
}
com.sytetec.pvezmdbbttn.mn parent;
boolean _firsttime;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// These formats apply to every DateTime formatting call in the process, not only in this activity.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy-MM-dd");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm:ss.S");
// Both layout values are in pixels; further down they size the main panel to fill the screen.
_screenx = (int) (anywheresoftware.b4a.keywords.Common.GetDeviceLayoutValues(mostCurrent.activityBA).Width);
_screeny = (int) (anywheresoftware.b4a.keywords.Common.GetDeviceLayoutValues(mostCurrent.activityBA).Height);
mostCurrent._llog._print(mostCurrent.activityBA,"resolution: "+BA.NumberToString(_screenx)+" x "+BA.NumberToString(_screeny),anywheresoftware.b4a.keywords.Common.True);
// Loading the layout binds the wrappers created in _globals to real views; the styling below needs
// all four text fields to exist in it.
mostCurrent._activity.LoadLayout("mn",mostCurrent.activityBA);
// Dark gray fill, corner radius 10, border width 0 and border color white.
mostCurrent._txt_format.Initialize2(anywheresoftware.b4a.keywords.Common.Colors.DarkGray,(int) (10),(int) (0),anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._text_treshold.setBackground((android.graphics.drawable.Drawable)(mostCurrent._txt_format.getObject()));
mostCurrent._text_treshold.setForceDoneButton(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._text_treshold.setPadding(new int[]{(int) (4),(int) (0),(int) (4),(int) (0)});
// Each field is made 30 dip high and moved 5 dip below its layout position. For example, at
// density 2.0 a top of 100 px becomes 110 px.
mostCurrent._text_treshold.setHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
mostCurrent._text_treshold.setTop((int) (mostCurrent._text_treshold.getTop()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))));
mostCurrent._text_revalue.setBackground((android.graphics.drawable.Drawable)(mostCurrent._txt_format.getObject()));
mostCurrent._text_revalue.setForceDoneButton(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._text_revalue.setPadding(new int[]{(int) (4),(int) (0),(int) (4),(int) (0)});
mostCurrent._text_revalue.setHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
mostCurrent._text_revalue.setTop((int) (mostCurrent._text_revalue.getTop()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))));
mostCurrent._text_send_credit.setBackground((android.graphics.drawable.Drawable)(mostCurrent._txt_format.getObject()));
mostCurrent._text_send_credit.setForceDoneButton(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._text_send_credit.setPadding(new int[]{(int) (4),(int) (0),(int) (4),(int) (0)});
mostCurrent._text_send_credit.setHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
mostCurrent._text_send_credit.setTop((int) (mostCurrent._text_send_credit.getTop()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))));
mostCurrent._text_boot_delay.setBackground((android.graphics.drawable.Drawable)(mostCurrent._txt_format.getObject()));
mostCurrent._text_boot_delay.setForceDoneButton(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._text_boot_delay.setPadding(new int[]{(int) (4),(int) (0),(int) (4),(int) (0)});
mostCurrent._text_boot_delay.setHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
mostCurrent._text_boot_delay.setTop((int) (mostCurrent._text_boot_delay.getTop()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))));
mostCurrent._panel_main.SetLayout((int) (0),(int) (0),_screenx,_screeny);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Checking permission"),anywheresoftware.b4a.keywords.Common.True);
if (true) break;

// Each permission block follows the same pattern. If the permission is granted, the block is
// skipped. Otherwise it is requested and polled every 500 ms while it is still denied and the 20 s
// deadline has not passed. If it is still denied after that, a toast is shown and the process ends
// after 3 s.
case 1:
this.state = 11;
if (_rt.Check(_rt.PERMISSION_ACCESS_COARSE_LOCATION)==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_rt.CheckAndRequest(processBA,_rt.PERMISSION_ACCESS_COARSE_LOCATION);
// deadline in seconds while waiting for the user to answer the permission request
_rt_timeout = (long) (anywheresoftware.b4a.keywords.Common.DateTime.getNow()/(double)1000+20);
 if (true) break;

case 4:
this.state = 7;
// This while only chooses the next state, because its body breaks at once; the loop comes from
// state 6 returning here after each Sleep. Example: a request at 1,000,000,000 ms sets the
// deadline to 1,000,020 s, which allows about 40 polls of 500 ms.
while (_rt.Check(_rt.PERMISSION_ACCESS_COARSE_LOCATION)==anywheresoftware.b4a.keywords.Common.False && _rt_timeout>anywheresoftware.b4a.keywords.Common.DateTime.getNow()/(double)1000) {
this.state = 6;
if (true) break;
}
if (true) break;

case 6:
this.state = 4;
// State 78 is where the routine resumes after the 500 ms pause, and it leads straight back to the
// polling test in state 4.
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,500);
this.state = 78;
return;
case 78:
this.state = 4;
 if (true) break;

case 7:
this.state = 10;
if (_rt.Check(_rt.PERMISSION_ACCESS_COARSE_LOCATION)==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Cannot work without coarse location permission"),anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (3000));
this.state = 79;
return;
case 79:
this.state = 10;
// ExitApplication ends the process 3 s after the denial toast, so the rest of start-up never runs.
anywheresoftware.b4a.keywords.Common.ExitApplication();
 if (true) break;

case 10:
this.state = 11;
 if (true) break;

case 11:
this.state = 21;
// Fine location uses the same request, 20 s poll and exit-on-denial pattern as coarse location.
if (_rt.Check(_rt.PERMISSION_ACCESS_FINE_LOCATION)==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 13;
}if (true) break;

case 13:
this.state = 14;
_rt.CheckAndRequest(processBA,_rt.PERMISSION_ACCESS_FINE_LOCATION);
_rt_timeout = (long) (anywheresoftware.b4a.keywords.Common.DateTime.getNow()/(double)1000+20);
 if (true) break;

case 14:
this.state = 17;
while (_rt.Check(_rt.PERMISSION_ACCESS_FINE_LOCATION)==anywheresoftware.b4a.keywords.Common.False && _rt_timeout>anywheresoftware.b4a.keywords.Common.DateTime.getNow()/(double)1000) {
this.state = 16;
if (true) break;
}
if (true) break;

case 16:
this.state = 14;
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,500);
this.state = 80;
return;
case 80:
this.state = 14;
 if (true) break;

case 17:
this.state = 20;
if (_rt.Check(_rt.PERMISSION_ACCESS_FINE_LOCATION)==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 19;
}if (true) break;

case 19:
this.state = 20;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Cannot work without  location permission"),anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (3000));
this.state = 81;
return;
case 81:
this.state = 20;
anywheresoftware.b4a.keywords.Common.ExitApplication();
 if (true) break;

case 20:
this.state = 21;
 if (true) break;

case 21:
this.state = 31;
// The Bluetooth permissions are checked by their literal names. Each goes through the same
// pattern, and the blocks run in the order scan, connect, admin, then the basic Bluetooth
// permission.
if (_rt.Check("android.permission.BLUETOOTH_SCAN")==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 23;
}if (true) break;

case 23:
this.state = 24;
_rt.CheckAndRequest(processBA,"android.permission.BLUETOOTH_SCAN");
_rt_timeout = (long) (anywheresoftware.b4a.keywords.Common.DateTime.getNow()/(double)1000+20);
 if (true) break;

case 24:
this.state = 27;
while (_rt.Check("android.permission.BLUETOOTH_SCAN")==anywheresoftware.b4a.keywords.Common.False && _rt_timeout>anywheresoftware.b4a.keywords.Common.DateTime.getNow()/(double)1000) {
this.state = 26;
if (true) break;
}
if (true) break;

case 26:
this.state = 24;
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,500);
this.state = 82;
return;
case 82:
this.state = 24;
 if (true) break;

case 27:
this.state = 30;
if (_rt.Check("android.permission.BLUETOOTH_SCAN")==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 29;
}if (true) break;

case 29:
this.state = 30;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Cannot work without discover permission"),anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (3000));
this.state = 83;
return;
case 83:
this.state = 30;
anywheresoftware.b4a.keywords.Common.ExitApplication();
 if (true) break;

case 30:
this.state = 31;
 if (true) break;

case 31:
this.state = 41;
if (_rt.Check("android.permission.BLUETOOTH_CONNECT")==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 33;
}if (true) break;

case 33:
this.state = 34;
_rt.CheckAndRequest(processBA,"android.permission.BLUETOOTH_CONNECT");
_rt_timeout = (long) (anywheresoftware.b4a.keywords.Common.DateTime.getNow()/(double)1000+20);
 if (true) break;

case 34:
this.state = 37;
while (_rt.Check("android.permission.BLUETOOTH_CONNECT")==anywheresoftware.b4a.keywords.Common.False && _rt_timeout>anywheresoftware.b4a.keywords.Common.DateTime.getNow()/(double)1000) {
this.state = 36;
if (true) break;
}
if (true) break;

case 36:
this.state = 34;
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,500);
this.state = 84;
return;
case 84:
this.state = 34;
 if (true) break;

case 37:
this.state = 40;
if (_rt.Check("android.permission.BLUETOOTH_CONNECT")==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 39;
}if (true) break;

case 39:
this.state = 40;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Cannot work without BT connect permission"),anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (3000));
this.state = 85;
return;
case 85:
this.state = 40;
anywheresoftware.b4a.keywords.Common.ExitApplication();
 if (true) break;

case 40:
this.state = 41;
 if (true) break;

case 41:
this.state = 51;
if (_rt.Check("android.permission.BLUETOOTH_ADMIN")==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 43;
}if (true) break;

case 43:
this.state = 44;
_rt.CheckAndRequest(processBA,"android.permission.BLUETOOTH_ADMIN");
_rt_timeout = (long) (anywheresoftware.b4a.keywords.Common.DateTime.getNow()/(double)1000+20);
 if (true) break;

case 44:
this.state = 47;
while (_rt.Check("android.permission.BLUETOOTH_ADMIN")==anywheresoftware.b4a.keywords.Common.False && _rt_timeout>anywheresoftware.b4a.keywords.Common.DateTime.getNow()/(double)1000) {
this.state = 46;
if (true) break;
}
if (true) break;

case 46:
this.state = 44;
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,500);
this.state = 86;
return;
case 86:
this.state = 44;
 if (true) break;

case 47:
this.state = 50;
if (_rt.Check("android.permission.BLUETOOTH_ADMIN")==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 49;
}if (true) break;

case 49:
this.state = 50;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Cannot work without BT admin permission"),anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (3000));
this.state = 87;
return;
case 87:
this.state = 50;
anywheresoftware.b4a.keywords.Common.ExitApplication();
 if (true) break;

case 50:
this.state = 51;
 if (true) break;

case 51:
this.state = 61;
if (_rt.Check("android.permission.BLUETOOTH")==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 53;
}if (true) break;

case 53:
this.state = 54;
_rt.CheckAndRequest(processBA,"android.permission.BLUETOOTH");
_rt_timeout = (long) (anywheresoftware.b4a.keywords.Common.DateTime.getNow()/(double)1000+20);
 if (true) break;

case 54:
this.state = 57;
while (_rt.Check("android.permission.BLUETOOTH")==anywheresoftware.b4a.keywords.Common.False && _rt_timeout>anywheresoftware.b4a.keywords.Common.DateTime.getNow()/(double)1000) {
this.state = 56;
if (true) break;
}
if (true) break;

case 56:
this.state = 54;
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,500);
this.state = 88;
return;
case 88:
this.state = 54;
 if (true) break;

case 57:
this.state = 60;
if (_rt.Check("android.permission.BLUETOOTH")==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 59;
}if (true) break;

case 59:
this.state = 60;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Cannot work without BT permission"),anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (3000));
this.state = 89;
return;
case 89:
this.state = 60;
anywheresoftware.b4a.keywords.Common.ExitApplication();
 if (true) break;

case 60:
this.state = 61;
 if (true) break;

case 61:
this.state = 62;
// With every permission granted, the serial object, timers and receive list are initialized
// against processBA. The intervals are: exit window 3 s, receive quiet gap 100 ms, reply watchdog
// 5 s, settings watchdog 4 s. None of the timers is enabled here.
_ser.Initialize("ser");
_exit_timer.Initialize(processBA,"exit_timer",(long) (3000));
_aser_timer.Initialize(processBA,"aser_timer",(long) (100));
_bt_comm_timer.Initialize(processBA,"bt_comm_timer",(long) (5000));
_send_settings_timer.Initialize(processBA,"send_settings_timer",(long) (4000));
_rx_list.Initialize();
_btadmin.Initialize(processBA,"btadmin");
if (true) break;

case 62:
this.state = 77;
// If Bluetooth is off, Enable() asks for it, and discovery starts later from the state-changed
// handler once the adapter reports ON. If it is already on, discovery starts right away.
if (_btadmin.IsEnabled()==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 64;
}else {
this.state = 72;
}if (true) break;

case 64:
this.state = 65;
if (true) break;

case 65:
this.state = 70;
if (_btadmin.Enable()==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 67;
}else {
this.state = 69;
}if (true) break;

case 67:
this.state = 70;
// The dialog cannot be cancelled and stays up until a later step replaces or hides it.
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Enabling Bluetooth"),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._llog._print(mostCurrent.activityBA,"turning BT on",anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 69:
this.state = 70;
mostCurrent._llog._print(mostCurrent.activityBA,"cannot turn BT on",anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Bluetooth cannot be turned ON"),anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (3000));
this.state = 90;
return;
case 90:
this.state = 70;
anywheresoftware.b4a.keywords.Common.ExitApplication();
 if (true) break;

case 70:
this.state = 77;
 if (true) break;

case 72:
this.state = 73;
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Searching for device"),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._llog._print(mostCurrent.activityBA,"BT already ON - going to discover",anywheresoftware.b4a.keywords.Common.True);
if (true) break;

case 73:
this.state = 76;
// If discovery cannot start, a toast is shown and the process ends after 4 s.
if (_btadmin.StartDiscovery()==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 75;
}if (true) break;

case 75:
this.state = 76;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Cannot start Bluetooth discover"),anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (4000));
this.state = 91;
return;
case 91:
this.state = 76;
anywheresoftware.b4a.keywords.Common.ExitApplication();
 if (true) break;

case 76:
this.state = 77;
 if (true) break;

case 77:
this.state = -1;
if (true) return;

            }
        }
    }
}
/**
 * Two presses of BACK exit the app. The first press shows a toast and starts the 3 s _exit_timer,
 * and a press while the timer is still running ends the process. BACK always returns true, so the
 * activity is never simply finished, while other keys return false. Example: BACK at 0 s arms the
 * timer and BACK at 2 s exits, but BACK at 4 s, after the tick, only arms it again.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
if (_exit_timer.getEnabled()==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Press BACK again within 3 sec. to exit"),anywheresoftware.b4a.keywords.Common.True);
_exit_timer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (true) return anywheresoftware.b4a.keywords.Common.True;
 }else {
anywheresoftware.b4a.keywords.Common.ExitApplication();
if (true) return anywheresoftware.b4a.keywords.Common.True;
 };
 }else {
if (true) return anywheresoftware.b4a.keywords.Common.False;
 };
return false;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_permissionresult(String _permission,boolean _result) throws Exception{
// Logs each permission name with its grant result; the permission sequence itself is driven by
// polling in the create routine.
mostCurrent._llog._print(mostCurrent.activityBA,_permission+" "+BA.ObjectToString(_result),anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
public static String  _aser_error() throws Exception{
// Stream errors do nothing here; a lost link is reported through _aser_terminated.
return "";
}
public static String  _aser_newdata(byte[] _buffer) throws Exception{
// restart the timer so that chunks arriving close together are handled as one message
_aser_timer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// Example: "SN(12" arriving at 0 ms and "34)" plus a newline at 30 ms are stored as two entries
// and parsed together as one message at about 130 ms.
_rx_list.Add((Object)(_buffer));
_aser_timer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * When the stream ends, the user is told, the stream is closed and the process ends after 5 s.
 */
public static void  _aser_terminated() throws Exception{
ResumableSub_aser_Terminated rsub = new ResumableSub_aser_Terminated(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_aser_Terminated extends BA.ResumableSub {
public ResumableSub_aser_Terminated(com.sytetec.pvezmdbbttn.mn parent) {
this.parent = parent;
}
com.sytetec.pvezmdbbttn.mn parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Bluetooth connection lost - restart app"),anywheresoftware.b4a.keywords.Common.True);
_aser.Close();
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (5000));
this.state = 1;
return;
case 1:
this.state = -1;
anywheresoftware.b4a.keywords.Common.ExitApplication();
 if (true) break;

            }
        }
    }
}
/**
 * Any complete reply counts as the device answering, so the 5 s watchdog is disarmed along with
 * the receive timer. The chunks are decoded as UTF-8, joined and logged, then passed to
 * _prel_messages. The list is emptied only after that call returns, which happens at the parser's
 * first Sleep or at its end.
 */
public static String  _aser_timer_tick() throws Exception{
String _sbuff = "";
_aser_timer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_bt_comm_timer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// join all received chunks into one message
for (int _lcnt = 0; _lcnt < _rx_list.getSize(); _lcnt++) {
_sbuff = _sbuff + _bc.StringFromBytes((byte[])(_rx_list.Get(_lcnt)),"utf8");
}
mostCurrent._llog._print(mostCurrent.activityBA,_sbuff,anywheresoftware.b4a.keywords.Common.False);
_prel_messages(_sbuff);
_rx_list.Initialize();
return "";
}
/**
 * Runs when 5 s pass after a request without a parsed reply. It re-arms itself, shows the
 * serial-number dialog and, after 200 ms, writes SNREAD again so the read chain starts over from
 * the top; it then shows an error toast and hides the dialog. Because the timer stays enabled,
 * this repeats every 5 s until a reply arrives and _aser_timer_tick disables it.
 */
public static void  _bt_comm_timer_tick() throws Exception{
ResumableSub_bt_comm_timer_Tick rsub = new ResumableSub_bt_comm_timer_Tick(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_bt_comm_timer_Tick extends BA.ResumableSub {
public ResumableSub_bt_comm_timer_Tick(com.sytetec.pvezmdbbttn.mn parent) {
this.parent = parent;
}
com.sytetec.pvezmdbbttn.mn parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
_bt_comm_timer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Reading Serial Number"),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (200));
this.state = 1;
return;
case 1:
this.state = -1;
_aser.Write(_bc.StringToBytes("SNREAD"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))),"utf8"));
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Error reading device settings - restart app"),anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
 if (true) break;

            }
        }
    }
}
public static String  _btadmin_devicefound(String _name,String _macaddress) throws Exception{
// A name is accepted only when the prefix is at index 0. A match stops discovery and stores the
// name and MAC; a later match reported before discovery stops would overwrite them. Every other
// device is only logged.
if (_name.indexOf("KSK")==0) { 
_bt_discovered = anywheresoftware.b4a.keywords.Common.True;
_btadmin.CancelDiscovery();
_bt_device_name = _name;
_bt_device_mac = _macaddress;
mostCurrent._llog._print(mostCurrent.activityBA,"discovered "+_name+" with MAC: "+_macaddress,anywheresoftware.b4a.keywords.Common.True);
 }else {
mostCurrent._llog._print(mostCurrent.activityBA,"discovered "+_name+" with MAC: "+_macaddress,anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Starts the routine that either ends the app or connects once discovery reports it has finished.
 */
public static void  _btadmin_discoveryfinished() throws Exception{
ResumableSub_btadmin_DiscoveryFinished rsub = new ResumableSub_btadmin_DiscoveryFinished(null);
rsub.resume(processBA, null);
}
/**
 * With no matching device, a toast is shown and the process ends after 3 s. Otherwise the routine
 * connects to the stored MAC. The _bt_discover_finished flag makes any later finish events do
 * nothing, so only one connection attempt is made.
 */
public static class ResumableSub_btadmin_DiscoveryFinished extends BA.ResumableSub {
public ResumableSub_btadmin_DiscoveryFinished(com.sytetec.pvezmdbbttn.mn parent) {
this.parent = parent;
}
com.sytetec.pvezmdbbttn.mn parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
mostCurrent._llog._print(mostCurrent.activityBA,"discover end",anywheresoftware.b4a.keywords.Common.True);
if (true) break;

case 1:
this.state = 4;
if (_bt_discovered==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Could not find any KSK module"),anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (3000));
this.state = 8;
return;
case 8:
this.state = 4;
anywheresoftware.b4a.keywords.Common.ExitApplication();
 if (true) break;

case 4:
this.state = 7;
if (_bt_discover_finished==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Connecting to device"),anywheresoftware.b4a.keywords.Common.False);
_bt_discover_finished = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._llog._print(mostCurrent.activityBA,"connecting to device "+_bt_device_mac,anywheresoftware.b4a.keywords.Common.True);
_ser.Connect(processBA,_bt_device_mac);
 if (true) break;

case 7:
this.state = -1;
if (true) return;

            }
        }
    }
}
/**
 * Only logs; the progress dialog for the search was already shown by whichever step started
 * discovery.
 */
public static String  _btadmin_discoverystarted() throws Exception{
mostCurrent._llog._print(mostCurrent.activityBA,"discover start",anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Starts the routine that reacts to the adapter's new state.
 */
public static void  _btadmin_statechanged(int _newstate,int _oldstate) throws Exception{
ResumableSub_btadmin_StateChanged rsub = new ResumableSub_btadmin_StateChanged(null,_newstate,_oldstate);
rsub.resume(processBA, null);
}
/**
 * ON starts discovery exactly as the create routine does when Bluetooth is already on. OFF shows a
 * toast and ends the process after 3 s. Any other value is only logged.
 */
public static class ResumableSub_btadmin_StateChanged extends BA.ResumableSub {
public ResumableSub_btadmin_StateChanged(com.sytetec.pvezmdbbttn.mn parent,int _newstate,int _oldstate) {
this.parent = parent;
this._newstate = _newstate;
this._oldstate = _oldstate;
}
com.sytetec.pvezmdbbttn.mn parent;
int _newstate;
int _oldstate;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 12;
if (_newstate==_btadmin.STATE_ON) { 
this.state = 3;
}else if(_newstate==_btadmin.STATE_OFF) { 
this.state = 9;
}else {
this.state = 11;
}if (true) break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Searching for device"),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._llog._print(mostCurrent.activityBA,"BT is ON - going to discover",anywheresoftware.b4a.keywords.Common.True);
if (true) break;

case 4:
this.state = 7;
if (_btadmin.StartDiscovery()==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Cannot start Bluetooth discover"),anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (4000));
this.state = 13;
return;
case 13:
this.state = 7;
anywheresoftware.b4a.keywords.Common.ExitApplication();
 if (true) break;

case 7:
this.state = 12;
 if (true) break;

case 9:
this.state = 12;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Bluetooth turned off - EXIT app"),anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (3000));
this.state = 14;
return;
case 14:
this.state = 12;
anywheresoftware.b4a.keywords.Common.ExitApplication();
 if (true) break;

case 11:
this.state = 12;
mostCurrent._llog._print(mostCurrent.activityBA,"BT unknown state",anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 12:
this.state = -1;
if (true) return;

            }
        }
    }
}
/**
 * Marks the app busy, shows a cancelable dialog, sends PARTIALCLEAR and arms the 4 s settings
 * watchdog. The flag is cleared by PARTIALCLEAROK in _prel_messages1 or by the watchdog tick.
 * Unlike the credit button, this handler does not check the busy flag before sending.
 */
public static String  _button_partial_reset_click() throws Exception{
_send_credit_active = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Deleting partial counters"),anywheresoftware.b4a.keywords.Common.True);
_aser.Write(_bc.StringToBytes("PARTIALCLEAR"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))),"utf8"));
_send_settings_timer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Follows the same busy-flag and watchdog pattern with REBOOT. The REBOOTOK reply makes
 * _prel_messages1 close the app after 3 s.
 */
public static String  _button_reboot_click() throws Exception{
_send_credit_active = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Rebooting the device"),anywheresoftware.b4a.keywords.Common.True);
_aser.Write(_bc.StringToBytes("REBOOT"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))),"utf8"));
_send_settings_timer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * First step of the save chain. AREVAL with 1 or 0 is sent; AREVALOK then sends the threshold,
 * AREVALMINOK sends the value, AREVALVALUEOK sends SAVESETTINGS, and SAVESETTINGSOK clears the
 * busy flag. Each step re-arms the 4 s watchdog. Pressing again while the chain is running only
 * shows a toast.
 */
public static String  _button_save_auto_revalue_click() throws Exception{
String _auto_revalue_string = "";
if (_send_auto_revalue==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Already sending autorevalue paramenters"),anywheresoftware.b4a.keywords.Common.False);
if (true) return "";
 };
_send_auto_revalue = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Sending auto revalue ON/OFF"),anywheresoftware.b4a.keywords.Common.True);
_auto_revalue_string = "";
if (mostCurrent._checkbox_auto_revalue.getChecked()==anywheresoftware.b4a.keywords.Common.True) { 
_auto_revalue_string = "AREVAL(1)"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)));
 }else {
_auto_revalue_string = "AREVAL(0)"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)));
 };
_aser.Write(_bc.StringToBytes(_auto_revalue_string,"utf8"));
_send_settings_timer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Accepts whole values from 0 to 255 after truncation: "12.9" becomes 12 and is sent as
 * BOOTDELAY(12) with a newline, while "300" or "-1" only shows a toast. BOOTDELAYOK is followed by
 * SAVESETTINGS. The field must hold a number, because Double.parseDouble throws on empty or
 * non-numeric text.
 */
public static String  _button_save_settings_click() throws Exception{
int _ldelay = 0;
String _lstring = "";
_ldelay = (int) (Double.parseDouble(mostCurrent._text_boot_delay.getText()));
if (_ldelay<=255 && _ldelay>=0) { 
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Sending boot delay config"),anywheresoftware.b4a.keywords.Common.True);
_lstring = "BOOTDELAY("+BA.NumberToString(_ldelay)+")"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)));
_aser.Write(_bc.StringToBytes(_lstring,"utf8"));
_send_settings_timer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (true) return "";
 };
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Invalid boot delay value)"),anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Converts the entered amount to device units and refuses zero, or a total above 65535 units.
 * Example with factor 10: "2.57" gives 25.7, truncated to 25 units, and a shown credit of "1.00"
 * gives 10 units; 35 is within range, so ADDCREDIT(25) is sent. The busy flag is cleared by
 * ADDCREDITOK, by the watchdog, or by the two refusal branches here.
 */
public static String  _button_send_credit_click() throws Exception{
int _ladd = 0;
int _ltemp = 0;
String _lstring = "";
if (_send_credit_active==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Already sending credit"),anywheresoftware.b4a.keywords.Common.False);
if (true) return "";
 };
_send_credit_active = anywheresoftware.b4a.keywords.Common.True;
_ladd = (int) (0);
_ladd = (int) (Double.parseDouble(mostCurrent._text_send_credit.getText())*100/(double)_scaling_factor);
if (_ladd==0) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Credit cannot be 0.00"),anywheresoftware.b4a.keywords.Common.True);
_send_credit_active = anywheresoftware.b4a.keywords.Common.False;
if (true) return "";
 };
mostCurrent._llog._print(mostCurrent.activityBA,"add credit "+BA.NumberToString(_ladd),anywheresoftware.b4a.keywords.Common.True);
_ltemp = (int) (0);
// The current credit is read back from its label, which NumberFormat2 writes with no grouping
// separators, so parseDouble can read it.
_ltemp = (int) (Double.parseDouble(mostCurrent._label_current_credit_value.getText())*100/(double)_scaling_factor);
if (_ltemp+_ladd<=65535) { 
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Adding credit to device"),anywheresoftware.b4a.keywords.Common.True);
_lstring = "";
_lstring = "ADDCREDIT("+BA.NumberToString(_ladd)+")"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)));
_aser.Write(_bc.StringToBytes(_lstring,"utf8"));
// Disabling before enabling restarts the 4 s countdown if the timer was already running.
_send_settings_timer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_send_settings_timer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Credit value is too big"),anywheresoftware.b4a.keywords.Common.True);
_send_credit_active = anywheresoftware.b4a.keywords.Common.False;
 };
return "";
}
public static String  _exit_timer_tick() throws Exception{
// Closes the double-BACK window, so the next BACK press starts it again.
_exit_timer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _globals() throws Exception{
// Creates fresh wrappers for the current instance; activity_create's LoadLayout then binds them to
// the views of the layout.
mostCurrent._panel_main = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._label_serial_number_value = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label_current_credit_value = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label_general_sales_value_value = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label_partial_sales_value_value = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label_general_sales_number_value = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label_partial_sales_number_value = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label_total_revalues_value = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._checkbox_auto_revalue = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._txt_format = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
mostCurrent._text_treshold = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._text_revalue = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._button_save_auto_revalue = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._eticheta_sales = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._eticheta_general = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._eticheta_partial = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._eticheta_value = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._eticheta_number = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._eticheta_credeit = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._eticheta_revalues = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._eticheta_av_title = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._eticheta_av_treshold = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._eticheta_av_value = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._eticheta_send_credit = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._text_send_credit = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._button_send_credit = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._text_boot_delay = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._button_reboot = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._eticheta_system = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._eticheta_boot_delay = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._button_partial_reset = new anywheresoftware.b4a.objects.ButtonWrapper();
return "";
}
/**
 * Starts a parser for one complete message. Each call is a separate resumable routine, so a new
 * message can be parsed while an earlier one is still sleeping.
 */
public static void  _prel_messages(String _lmessage) throws Exception{
ResumableSub_prel_messages rsub = new ResumableSub_prel_messages(null,_lmessage);
rsub.resume(processBA, null);
}
/**
 * Tests the message for each reply tag in a fixed order: SN, CSLSSCALE, COUNTERS, AREVAL,
 * AREVALVALUE, AREVALMIN. It then passes the message to _prel_messages1. Each recognized reply
 * updates fields and, after a 200 ms pause, sends the next query and re-arms the 5 s watchdog. The
 * read chain is SNREAD, CSLSSCALE?, COUNTERS?, AREVAL?, AREVALVALUE?, AREVALMIN?, BOOTDELAY?. Tags
 * are tested independently, so a message that holds several replies runs several branches.
 */
public static class ResumableSub_prel_messages extends BA.ResumableSub {
public ResumableSub_prel_messages(com.sytetec.pvezmdbbttn.mn parent,String _lmessage) {
this.parent = parent;
this._lmessage = _lmessage;
}
com.sytetec.pvezmdbbttn.mn parent;
String _lmessage;
/**
 * The locals are kept as fields so their values survive each Sleep, which returns out of resume.
 */
int _lstart = 0;
int _lend = 0;
boolean _lresult = false;
int _lstatus = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 8;
if (_lmessage.indexOf("SN(")!=-1) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_lstart = (int) (0);
_lend = (int) (0);
// Example: for a message "SN(A17)", start is 3, just past the parenthesis, and end is 6, so "A17"
// is shown. Without a closing parenthesis end is -1, and nothing is shown or sent.
_lstart = _lmessage.indexOf("SN(")+3;
_lend = _lmessage.indexOf(")",_lstart);
 if (true) break;

case 4:
this.state = 7;
if (_lend!=-1) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Reading scaling factor"),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._label_serial_number_value.setText(BA.ObjectToCharSequence(_lmessage.substring(_lstart,_lend)));
// The same 200 ms pause comes before every query in the chain, both here and in _prel_messages1.
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (200));
this.state = 94;
return;
case 94:
this.state = 7;
_aser.Write(_bc.StringToBytes("CSLSSCALE?"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))),"utf8"));
_bt_comm_timer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 7:
this.state = 8;
 if (true) break;

case 8:
this.state = 24;
if (_lmessage.indexOf("CSLSSCALE(")!=-1) { 
this.state = 10;
}if (true) break;

case 10:
this.state = 11;
_lstart = (int) (0);
_lend = (int) (0);
_lresult = anywheresoftware.b4a.keywords.Common.False;
// Adding 10, the length of "CSLSSCALE(", puts start on the first character of the value; a reply
// "CSLSSCALE(10)" sets the factor to 10.
_lstart = _lmessage.indexOf("CSLSSCALE(")+10;
_lend = _lmessage.indexOf(")",_lstart);
 if (true) break;

case 11:
this.state = 23;
if (_lend!=-1) { 
this.state = 13;
}if (true) break;

case 13:
this.state = 14;
if (true) break;

case 14:
this.state = 19;
// A try/catch spans the Sleep steps. catchState names the step that acts as the catch block, and
// the outer catch jumps there and records the exception for LastException. A catchState of 0 means
// there is no handler, and the exception is rethrown. A value that fails to parse is logged, and
// the chain stops at this reply.
this.catchState = 18;
this.state = 16;
if (true) break;

case 16:
this.state = 19;
this.catchState = 18;
_scaling_factor = (int) (Double.parseDouble(_lmessage.substring(_lstart,_lend)));
_lresult = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 18:
this.state = 19;
this.catchState = 0;
mostCurrent._llog._print(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 19:
this.state = 22;
this.catchState = 0;
if (_lresult==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 21;
}if (true) break;

case 21:
this.state = 22;
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Reading counters"),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (200));
this.state = 95;
return;
case 95:
this.state = 22;
_aser.Write(_bc.StringToBytes("COUNTERS?"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))),"utf8"));
_bt_comm_timer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 22:
this.state = 23;
 if (true) break;

case 23:
this.state = 24;
 if (true) break;

case 24:
this.state = 39;
if (_lmessage.indexOf("COUNTERS(")!=-1) { 
this.state = 26;
}if (true) break;

case 26:
this.state = 27;
 if (true) break;

case 27:
this.state = 38;
// The counters reply is handed to the prel module. The displayed values are refreshed only when
// that check returns true; otherwise an error toast is shown.
if (prel._prel_counters /*boolean*/ (mostCurrent.activityBA,_lmessage)==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 29;
}else {
this.state = 37;
}if (true) break;

case 29:
this.state = 30;
if (true) break;

case 30:
this.state = 35;
// With _send_credit_active set, a counters reply only refreshes the screen and hides the dialog,
// without going on to the auto-revalue read.
if (_send_credit_active==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 32;
}else {
this.state = 34;
}if (true) break;

case 32:
this.state = 35;
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Reading auto revalue ON/OFF"),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (200));
this.state = 96;
return;
case 96:
this.state = 35;
_aser.Write(_bc.StringToBytes("AREVAL?"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))),"utf8"));
_bt_comm_timer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 34:
this.state = 35;
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
 if (true) break;

case 35:
this.state = 38;
// Amounts are converted as units * factor / 100 and shown with exactly two decimals and no
// grouping. For example, credit 25 with factor 10 shows "2.50". The two sales counts are shown
// without scaling.
mostCurrent._label_current_credit_value.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2((double)(_credit*_scaling_factor/(double)100),(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)));
mostCurrent._label_general_sales_value_value.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2((double)(_general_sales_value*_scaling_factor/(double)100),(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)));
mostCurrent._label_partial_sales_value_value.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2((double)(_partial_sales_value*_scaling_factor/(double)100),(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)));
mostCurrent._label_general_sales_number_value.setText(BA.ObjectToCharSequence(_general_sales_number));
mostCurrent._label_partial_sales_number_value.setText(BA.ObjectToCharSequence(_partial_sales_number));
mostCurrent._label_total_revalues_value.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2((double)(_total_revalues*_scaling_factor/(double)100),(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)));
 if (true) break;

case 37:
this.state = 38;
mostCurrent._llog._print(mostCurrent.activityBA,"error reading counters",anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Communication error - restart app"),anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 38:
this.state = 39;
 if (true) break;

case 39:
this.state = 61;
// The parenthesis in "AREVAL(" keeps it from matching "AREVALVALUE(" or "AREVALMIN(", so these
// three branches do not trigger each other; adding 7 skips the tag.
if (_lmessage.indexOf("AREVAL(")!=-1) { 
this.state = 41;
}if (true) break;

case 41:
this.state = 42;
_lstart = (int) (0);
_lend = (int) (0);
_lresult = anywheresoftware.b4a.keywords.Common.False;
_lstatus = (int) (0);
_lstart = _lmessage.indexOf("AREVAL(")+7;
_lend = _lmessage.indexOf(")",_lstart);
 if (true) break;

case 42:
this.state = 60;
if (_lend!=-1) { 
this.state = 44;
}if (true) break;

case 44:
this.state = 45;
if (true) break;

case 45:
this.state = 50;
this.catchState = 49;
this.state = 47;
if (true) break;

case 47:
this.state = 50;
this.catchState = 49;
_lstatus = (int) (Double.parseDouble(_lmessage.substring(_lstart,_lend)));
_lresult = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 49:
this.state = 50;
this.catchState = 0;
mostCurrent._llog._print(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 50:
this.state = 59;
this.catchState = 0;
if (_lresult==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 52;
}if (true) break;

case 52:
this.state = 53;
if (true) break;

case 53:
this.state = 58;
// Only status 1 checks the box; any other parsed number clears it.
if (_lstatus==1) { 
this.state = 55;
}else {
this.state = 57;
}if (true) break;

case 55:
this.state = 58;
mostCurrent._checkbox_auto_revalue.setChecked(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 57:
this.state = 58;
mostCurrent._checkbox_auto_revalue.setChecked(anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 58:
this.state = 59;
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Reading auto revalue value"),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (200));
this.state = 97;
return;
case 97:
this.state = 59;
_aser.Write(_bc.StringToBytes("AREVALVALUE?"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))),"utf8"));
_bt_comm_timer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 59:
this.state = 60;
 if (true) break;

case 60:
this.state = 61;
 if (true) break;

case 61:
this.state = 77;
if (_lmessage.indexOf("AREVALVALUE(")!=-1) { 
this.state = 63;
}if (true) break;

case 63:
this.state = 64;
_lstart = (int) (0);
_lend = (int) (0);
_lresult = anywheresoftware.b4a.keywords.Common.False;
_lstart = _lmessage.indexOf("AREVALVALUE(")+12;
_lend = _lmessage.indexOf(")",_lstart);
 if (true) break;

case 64:
this.state = 76;
if (_lend!=-1) { 
this.state = 66;
}if (true) break;

case 66:
this.state = 67;
if (true) break;

case 67:
this.state = 72;
this.catchState = 71;
this.state = 69;
if (true) break;

case 69:
this.state = 72;
this.catchState = 71;
_auto_revalue_value = (int) (Double.parseDouble(_lmessage.substring(_lstart,_lend)));
// The value is written back as an amount, so a later save can convert the text with the same
// factor.
mostCurrent._text_revalue.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2((double)(_auto_revalue_value*_scaling_factor/(double)100),(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)));
_lresult = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 71:
this.state = 72;
this.catchState = 0;
mostCurrent._llog._print(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 72:
this.state = 75;
this.catchState = 0;
if (_lresult==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 74;
}if (true) break;

case 74:
this.state = 75;
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Reading auto revalue treshold"),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (200));
this.state = 98;
return;
case 98:
this.state = 75;
_aser.Write(_bc.StringToBytes("AREVALMIN?"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))),"utf8"));
_bt_comm_timer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 75:
this.state = 76;
 if (true) break;

case 76:
this.state = 77;
 if (true) break;

case 77:
this.state = 93;
if (_lmessage.indexOf("AREVALMIN(")!=-1) { 
this.state = 79;
}if (true) break;

case 79:
this.state = 80;
_lstart = (int) (0);
_lend = (int) (0);
_lresult = anywheresoftware.b4a.keywords.Common.False;
// Adding 10, the length of "AREVALMIN(", gives the start of the threshold value.
_lstart = _lmessage.indexOf("AREVALMIN(")+10;
_lend = _lmessage.indexOf(")",_lstart);
 if (true) break;

case 80:
this.state = 92;
if (_lend!=-1) { 
this.state = 82;
}if (true) break;

case 82:
this.state = 83;
if (true) break;

case 83:
this.state = 88;
this.catchState = 87;
this.state = 85;
if (true) break;

case 85:
this.state = 88;
this.catchState = 87;
_auto_revalue_treshold = (int) (Double.parseDouble(_lmessage.substring(_lstart,_lend)));
mostCurrent._text_treshold.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2((double)(_auto_revalue_treshold*_scaling_factor/(double)100),(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)));
_lresult = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 87:
this.state = 88;
this.catchState = 0;
mostCurrent._llog._print(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 88:
this.state = 91;
this.catchState = 0;
if (_lresult==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 90;
}if (true) break;

case 90:
this.state = 91;
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Reading boot delay"),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (200));
this.state = 99;
return;
case 99:
this.state = 91;
_aser.Write(_bc.StringToBytes("BOOTDELAY?"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))),"utf8"));
_bt_comm_timer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 91:
this.state = 92;
 if (true) break;

case 92:
this.state = 93;
 if (true) break;

case 93:
this.state = -1;
// The state is set to -1 before this call, so this routine ends once _prel_messages1 returns or
// reaches its first Sleep.
_prel_messages1(_lmessage);
 if (true) break;
        }
        } catch (Exception e) {
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            processBA.setLastException(e);
        }
    }
}
}
/**
 * Starts the second parser for the same message.
 */
public static void  _prel_messages1(String _lmessage) throws Exception{
ResumableSub_prel_messages1 rsub = new ResumableSub_prel_messages1(null,_lmessage);
rsub.resume(processBA, null);
}
/**
 * Handles the BOOTDELAY reply, which ends the read chain, and then the acknowledgements of write
 * commands in a fixed order: ADDCREDITOK, AREVALOK, AREVALMINOK, AREVALVALUEOK, SAVESETTINGSOK,
 * PARTIALCLEAROK, BOOTDELAYOK, REBOOTOK. Each acknowledgement stops the 4 s settings watchdog, and
 * the ones that send another command re-arm it.
 */
public static class ResumableSub_prel_messages1 extends BA.ResumableSub {
public ResumableSub_prel_messages1(com.sytetec.pvezmdbbttn.mn parent,String _lmessage) {
this.parent = parent;
this._lmessage = _lmessage;
}
com.sytetec.pvezmdbbttn.mn parent;
String _lmessage;
int _lstart = 0;
int _lend = 0;
boolean _lresult = false;
int _ltreshhold = 0;
String _lstring = "";
int _lvalue = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 17;
if (_lmessage.indexOf("BOOTDELAY(")!=-1) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_lstart = (int) (0);
_lend = (int) (0);
_lresult = anywheresoftware.b4a.keywords.Common.False;
// Adding 10, the length of "BOOTDELAY(", gives the start of the value. The value is shown exactly
// as received, without parsing, and the dialog is then hidden because this is the last read.
_lstart = _lmessage.indexOf("BOOTDELAY(")+10;
_lend = _lmessage.indexOf(")",_lstart);
 if (true) break;

case 4:
this.state = 16;
if (_lend!=-1) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 12;
this.catchState = 11;
this.state = 9;
if (true) break;

case 9:
this.state = 12;
this.catchState = 11;
mostCurrent._text_boot_delay.setText(BA.ObjectToCharSequence(_lmessage.substring(_lstart,_lend)));
_lresult = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 11:
this.state = 12;
this.catchState = 0;
mostCurrent._llog._print(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 12:
this.state = 15;
this.catchState = 0;
if (_lresult==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 14;
}if (true) break;

case 14:
this.state = 15;
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
 if (true) break;

case 15:
this.state = 16;
 if (true) break;

case 16:
this.state = 17;
 if (true) break;

case 17:
this.state = 20;
// Clears the busy flag and stops the watchdog; the displayed credit is not updated here.
if (_lmessage.indexOf("ADDCREDITOK")!=-1) { 
this.state = 19;
}if (true) break;

case 19:
this.state = 20;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Credit sucessfully added"),anywheresoftware.b4a.keywords.Common.True);
_send_settings_timer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_send_credit_active = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
 if (true) break;

case 20:
this.state = 27;
if (_lmessage.indexOf("AREVALOK")!=-1) { 
this.state = 22;
}if (true) break;

case 22:
this.state = 23;
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Sending auto revalue treshold"),anywheresoftware.b4a.keywords.Common.True);
_send_settings_timer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// The threshold is converted like credit: "1.50" with factor 10 gives 15 units.
_ltreshhold = (int) (Double.parseDouble(mostCurrent._text_treshold.getText())*100/(double)_scaling_factor);
if (true) break;

case 23:
this.state = 26;
// An out-of-range threshold shows a toast, clears _send_auto_revalue, hides the dialog and sends
// nothing more.
if (_ltreshhold>65535 || _ltreshhold<0) { 
this.state = 25;
}if (true) break;

case 25:
this.state = 26;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Invalid treshold value"),anywheresoftware.b4a.keywords.Common.True);
_send_auto_revalue = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
if (true) return;
 if (true) break;

case 26:
this.state = 27;
_lstring = "AREVALMIN(";
_lstring = _lstring+BA.NumberToString(_ltreshhold);
_lstring = _lstring+")"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)));
// The command string is built before the Sleep and kept in a field, so it is still available when
// the routine resumes at state 50.
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (200));
this.state = 50;
return;
case 50:
this.state = 27;
_aser.Write(_bc.StringToBytes(_lstring,"utf8"));
_send_settings_timer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 27:
this.state = 34;
if (_lmessage.indexOf("AREVALMINOK")!=-1) { 
this.state = 29;
}if (true) break;

case 29:
this.state = 30;
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Sending auto revalue value"),anywheresoftware.b4a.keywords.Common.True);
_send_settings_timer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// The value is converted the same way; for example, "5.00" with factor 10 gives 50 units.
_lvalue = (int) (Double.parseDouble(mostCurrent._text_revalue.getText())*100/(double)_scaling_factor);
if (true) break;

case 30:
this.state = 33;
if (_lvalue>65535 || _lvalue<0) { 
this.state = 32;
}if (true) break;

case 32:
this.state = 33;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Invalid auto revalue value"),anywheresoftware.b4a.keywords.Common.True);
_send_auto_revalue = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
if (true) return;
 if (true) break;

case 33:
this.state = 34;
_lstring = "AREVALVALUE(";
_lstring = _lstring+BA.NumberToString(_lvalue);
_lstring = _lstring+")"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)));
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (200));
this.state = 51;
return;
case 51:
this.state = 34;
_aser.Write(_bc.StringToBytes(_lstring,"utf8"));
_send_settings_timer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 34:
this.state = 37;
if (_lmessage.indexOf("AREVALVALUEOK")!=-1) { 
this.state = 36;
}if (true) break;

case 36:
this.state = 37;
// SAVESETTINGS is sent after the value has been acknowledged here, and again after BOOTDELAYOK
// below.
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Saving to NV memory"),anywheresoftware.b4a.keywords.Common.True);
_send_settings_timer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_lstring = "SAVESETTINGS"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)));
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (200));
this.state = 52;
return;
case 52:
this.state = 37;
_aser.Write(_bc.StringToBytes(_lstring,"utf8"));
_send_settings_timer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 37:
this.state = 40;
// End of the save chain: the watchdog stops, the busy flag clears and the dialog closes.
if (_lmessage.indexOf("SAVESETTINGSOK")!=-1) { 
this.state = 39;
}if (true) break;

case 39:
this.state = 40;
_send_settings_timer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_send_auto_revalue = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Settings saved to NV memory"),anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 40:
this.state = 43;
if (_lmessage.indexOf("PARTIALCLEAROK")!=-1) { 
this.state = 42;
}if (true) break;

case 42:
this.state = 43;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Partial counters deleted"),anywheresoftware.b4a.keywords.Common.True);
_send_settings_timer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_send_credit_active = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
 if (true) break;

case 43:
this.state = 46;
// A boot delay acknowledgement is followed by SAVESETTINGS. The SAVESETTINGSOK branch above then
// finishes it, clearing _send_auto_revalue as well.
if (_lmessage.indexOf("BOOTDELAYOK")!=-1) { 
this.state = 45;
}if (true) break;

case 45:
this.state = 46;
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Saving to NV memory"),anywheresoftware.b4a.keywords.Common.True);
_send_settings_timer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_lstring = "SAVESETTINGS"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)));
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (200));
this.state = 53;
return;
case 53:
this.state = 46;
_aser.Write(_bc.StringToBytes(_lstring,"utf8"));
_send_settings_timer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 46:
this.state = 49;
if (_lmessage.indexOf("REBOOTOK")!=-1) { 
this.state = 48;
}if (true) break;

case 48:
this.state = 49;
// After the reboot acknowledgement the toast stays up for 3 s, and then the process ends.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Reboot OK - application closes now"),anywheresoftware.b4a.keywords.Common.True);
_send_settings_timer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_send_credit_active = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (3000));
this.state = 54;
return;
case 54:
this.state = 49;
anywheresoftware.b4a.keywords.Common.ExitApplication();
 if (true) break;

case 49:
this.state = -1;
if (true) break;

        }
        } catch (Exception e) {
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            processBA.setLastException(e);
        }
    }
}
}
/**
 * Allocates the shared objects and resets every counter and flag; the create routine initializes
 * the timers and Bluetooth objects afterwards.
 */
public static String  _process_globals() throws Exception{
_exit_timer = new anywheresoftware.b4a.objects.Timer();
_ser = new anywheresoftware.b4a.objects.Serial();
_aser = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_bc = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
_aser_timer = new anywheresoftware.b4a.objects.Timer();
_rx_list = new anywheresoftware.b4a.objects.collections.List();
_btadmin = new anywheresoftware.b4a.objects.Serial.BluetoothAdmin();
_bt_discovered = false;
_bt_device_name = "";
_bt_device_mac = "";
_rt = new anywheresoftware.b4a.objects.RuntimePermissions();
_rt_timeout = 0L;
_bt_discover_finished = false;
_bt_comm_timer = new anywheresoftware.b4a.objects.Timer();
_scaling_factor = 0;
_credit = 0;
_general_sales_value = 0;
_partial_sales_value = 0;
_general_sales_number = 0;
_partial_sales_number = 0;
_total_revalues = 0;
_screenx = 0;
_screeny = 0;
_auto_revalue_value = 0;
_auto_revalue_treshold = 0;
_send_credit_active = false;
_send_auto_revalue = false;
_send_settings_timer = new anywheresoftware.b4a.objects.Timer();
return "";
}
/**
 * Runs when 4 s pass without an acknowledgement. It stops itself, hides the dialog and clears both
 * busy flags so the buttons work again. A late acknowledgement that arrives after this is still
 * acted on by _prel_messages1.
 */
public static String  _send_settings_timer_tick() throws Exception{
_send_settings_timer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Error sending config - retry"),anywheresoftware.b4a.keywords.Common.True);
_send_auto_revalue = anywheresoftware.b4a.keywords.Common.False;
_send_credit_active = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * On success the socket streams are wrapped in AsyncStreams under the event prefix "aser", so data
 * and termination reach the handlers above. SNREAD is then sent to start the read chain, and the 5
 * s watchdog is armed. On failure nothing is done here, and the connecting dialog stays up.
 */
public static String  _ser_connected(boolean _success) throws Exception{
if (_success) { 
mostCurrent._llog._print(mostCurrent.activityBA,"device connected - starting communication",anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Reading Serial Number"),anywheresoftware.b4a.keywords.Common.False);
_aser.Initialize(processBA,_ser.getInputStream(),_ser.getOutputStream(),"aser");
_aser.Write(_bc.StringToBytes("SNREAD"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))),"utf8"));
_bt_comm_timer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public static String  _text_boot_delay_focuschanged(boolean _hasfocus) throws Exception{
// Selects all text when the field gains focus, so typing replaces the shown value; the three
// handlers below do the same for their fields.
if (_hasfocus) { 
mostCurrent._text_boot_delay.SelectAll();
 };
return "";
}
public static String  _text_revalue_focuschanged(boolean _hasfocus) throws Exception{
if (_hasfocus) { 
mostCurrent._text_revalue.SelectAll();
 };
return "";
}
public static String  _text_send_credit_focuschanged(boolean _hasfocus) throws Exception{
if (_hasfocus) { 
mostCurrent._text_send_credit.SelectAll();
 };
return "";
}
public static String  _text_treshold_focuschanged(boolean _hasfocus) throws Exception{
if (_hasfocus) { 
mostCurrent._text_treshold.SelectAll();
 };
return "";
}
}
