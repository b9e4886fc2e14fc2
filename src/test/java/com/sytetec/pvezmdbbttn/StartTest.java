/*
 * Checks the start of the app on a 320 x 470 screen: layout scaling, the permission check, turning
 * Bluetooth on and starting discovery, leaving through BACK or a switched-off radio, selecting a
 * field's text on focus, and the log's line format. Each test builds a Phone, which may refuse one
 * permission or start with Bluetooth off, then launches it and lets a given time pass.
 */
package com.sytetec.pvezmdbbttn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start, the permissions, the radio, BACK, focus on an edit field and the log. */
@SuppressWarnings("deprecation")
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * deny names the permission to refuse, or is null for none.
	 */
	private Phone started(String deny, boolean bluetoothOn, long ms) throws Exception {
		Phone phone = new Phone();
		phone.deny = deny;
		phone.bluetoothOn = bluetoothOn;
		phone.launch();
		phone.run(ms);
		return phone;
	}

	@Test
	public void startLoadsScaledLayoutStylesFieldsAndChecksPermission() throws Exception {
		Phone phone = started(null, true, 100);
		// LS_mn scales by 1 + 0.3 x ((320 + 470) / 800 - 1) on the 320 x 470 dp screen.
		assertEquals(14 * 0.99625, ((TextView) phone.view("eticheta_sales")).getTextSize(), 0.001);
		EditText field = (EditText) phone.view("text_boot_delay");
		assertTrue(field.getBackground() instanceof GradientDrawable);
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) field.getLayoutParams();
		assertEquals(30, lp.height);
		// 368 × 0.99625 = 366.62, which is cut to 366, and adding 5 gives 371. The position is
		// scaled first and then moved down by 5.
		assertEquals((int) (368 * 0.99625) + 5, lp.y);
		assertEquals(470, phone.view("panel_main").getLayoutParams().height);
		assertEquals("Checking permission", phone.toasts.get(0));
	}

	@Test
	public void deniedPermissionIsPolledForTwentySecondsThenTheAppExits() throws Exception {
		// BLUETOOTH_CONNECT is refused while the coarse location permission is granted; each
		// result is logged as the permission name followed by true or false.
		Phone phone = started("BLUETOOTH_CONNECT", true, 15000);
		assertTrue(phone.log.get(3).endsWith("-> android.permission.ACCESS_COARSE_LOCATION true"));
		assertTrue(phone.log.get(6).endsWith("-> android.permission.BLUETOOTH_CONNECT false"));
		// At 15000 ms only the "Checking permission" toast has appeared, because the refused
		// permission is still being polled.
		assertEquals(1, phone.toasts.size());
		phone.run(7000);
		// By 22000 ms the polling has given up.
		assertEquals("Cannot work without BT connect permission", phone.toasts.get(1));
		assertFalse(phone.exited());
		// The exit follows 3000 ms after that toast.
		phone.run(3000);
		assertTrue(phone.exited());
	}

	@Test
	public void bluetoothOnStartsDiscovery() throws Exception {
		Phone phone = started(null, true, 3000);
		assertEquals("Searching for device", phone.progress.get(0));
		assertTrue(phone.log.stream().anyMatch(l -> l.endsWith("-> discover start")));
	}

	@Test
	public void bluetoothOffIsEnabledAndDiscoveryStartsOnStateOn() throws Exception {
		Phone phone = started(null, false, 3000);
		// With the radio off, Bluetooth is enabled first, and the search starts only once the
		// radio reports that it is on.
		assertEquals("Enabling Bluetooth", phone.progress.get(0));
		assertEquals("Searching for device", phone.progress.get(1));
		assertTrue(phone.log.stream().anyMatch(l -> l.endsWith("-> BT is ON - going to discover")));
	}

	@Test
	public void backTwiceWithinThreeSecondsExits() throws Exception {
		Phone phone = started(null, true, 3000);
		// The first BACK at 3000 ms opens a three-second window. Waiting 3100 ms lets it close, so
		// the second BACK only opens a new window and the prompt appears twice.
		phone.tap("back");
		phone.run(3100);
		phone.tap("back");
		phone.run(100);
		assertFalse(phone.exited());
		assertEquals(2, phone.toasts.stream().filter(t -> t.equals("Press BACK again within 3 sec. to exit")).count());
		// The third BACK falls within the second window and ends the app.
		phone.tap("back");
		phone.run(100);
		assertTrue(phone.exited());
	}

	@Test
	public void bluetoothSwitchedOffExitsAfterThreeSeconds() throws Exception {
		Phone phone = started(null, true, 5000);
		// The toast appears within 2500 ms and the exit within a further second.
		phone.tap("bt-off");
		phone.run(2500);
		assertEquals("Bluetooth turned off - EXIT app", phone.toasts.get(phone.toasts.size() - 1));
		assertFalse(phone.exited());
		phone.run(1000);
		assertTrue(phone.exited());
	}

	@Test
	public void focusOnAnEditFieldSelectsItsText() throws Exception {
		Phone phone = started(null, true, 5000);
		// Tapping gives the field focus, which selects its whole value 20.00, characters 0 to 5.
		phone.tap("text_revalue");
		EditText field = (EditText) phone.view("text_revalue");
		assertEquals("20.00", field.getText().toString());
		assertEquals(0, field.getSelectionStart());
		assertEquals(5, field.getSelectionEnd());
	}

	@Test
	public void logLinesCarryDateTimeAndDirection() throws Exception {
		Phone phone = started(null, true, 5000);
		// Each line starts with the date, the time and 1 to 3 digits of milliseconds.
		String date = "\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}\\.\\d{1,3}";
		assertTrue(phone.log.get(1), phone.log.get(1).matches(date + " -> resolution: 320 x 470"));
		// Lines marked "<-" hold a module reply as it was received, including its line break.
		assertTrue(phone.log.stream().anyMatch(l -> l.matches(date + " <- SN\\(160512\\)\n")));
	}
}
