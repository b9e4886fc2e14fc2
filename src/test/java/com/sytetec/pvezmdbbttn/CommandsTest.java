/*
 * Checks each button on the screen against phone.ksk, whose credit, settings and received commands
 * the tests set and read. Each test first lets the read chain finish, then enters values and taps
 * buttons, and checks the module's values, the labels and the newest toast. Amounts typed on the
 * screen are sent as units of 0.05, so 2.50 is 50 units and the 1234 units read at the start show
 * as 61.70. A command still awaiting its answer blocks the next one until an answer, an error or
 * about four seconds frees its flag.
 */
package com.sytetec.pvezmdbbttn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The screen's commands to the module, and the busy flags and bounds they rest on. */
@RunWith(RobolectricTestRunner.class)
public class CommandsTest {
	private Phone phone;

	/**
	 * The credit is set before launch so the read chain reports it, and 6000 ms is long enough for
	 * the whole chain to be answered.
	 */
	private void read(int credit) throws Exception {
		phone = new Phone();
		phone.ksk.credit = credit;
		phone.launch();
		phone.run(6000);
	}

	/**
	 * Each action goes to phone.tap, both bare ids and id=value entries, with 10 ms between
	 * actions so each one is handled in turn. The closing 2000 ms gives the module time to reply.
	 */
	private void taps(String... actions) throws Exception {
		for (String action : actions) {
			phone.tap(action);
			phone.run(10);
		}
		phone.run(2000);
	}

	private String lastToast() {
		return phone.toasts.get(phone.toasts.size() - 1);
	}

	@Test
	public void sendCreditAddsUnitsAndRefreshesTheLabels() throws Exception {
		read(1234);
		taps("text_send_credit=2.50", "button_send_credit");
		// 2.50 / 0.05 = 50 units, so 1234 + 50 = 1284. The label shows 1284 × 0.05 = 64.20, and
		// the revalue total grows from 150.00 to 152.50.
		assertEquals(1284, phone.ksk.credit);
		assertEquals("64.20", phone.text("label_current_credit_value"));
		assertEquals("152.50", phone.text("label_total_revalues_value"));
		assertEquals("Credit sucessfully added", lastToast());
	}

	@Test
	public void creditBelowOneUnitIsRefused() throws Exception {
		read(1234);
		taps("text_send_credit=0.04", "button_send_credit");
		// 0.04 is less than one 0.05 unit and is refused; 0.05 then adds exactly one unit.
		assertEquals("Credit cannot be 0.00", lastToast());
		// The busy flag was freed: the next amount is sent.
		taps("text_send_credit=0.05", "button_send_credit");
		assertEquals(1235, phone.ksk.credit);
	}

	@Test
	public void creditMayReachButNotPass65535Units() throws Exception {
		read(65000);
		// 26.80 is 536 units, and 65000 + 536 = 65536 passes 65535, so nothing is sent. 26.75 is
		// 535 units and lands exactly on 65535.
		taps("text_send_credit=26.80", "button_send_credit");
		assertEquals("Credit value is too big", lastToast());
		assertEquals(65000, phone.ksk.credit);
		taps("text_send_credit=26.75", "button_send_credit");
		assertEquals(65535, phone.ksk.credit);
	}

	@Test
	public void secondCreditWhilePendingIsRefused() throws Exception {
		read(1234);
		// A silent module never answers, so the first ADDCREDIT stays pending and the second tap
		// is refused.
		phone.ksk.silent = true;
		taps("text_send_credit=1", "button_send_credit", "button_send_credit");
		assertEquals("Already sending credit", lastToast());
		assertEquals(1, phone.ksk.received.stream().filter(c -> c.startsWith("ADDCREDIT")).count());
	}

	@Test
	public void saveAutoRevalueRunsTheWholeChain() throws Exception {
		read(1234);
		// The second save tap comes while the parameters are still being sent, so it only shows a
		// toast.
		taps("checkbox_auto_revalue", "text_treshold=30", "text_revalue=25", "button_save_auto_revalue",
				"button_save_auto_revalue");
		assertTrue(phone.toasts.contains("Already sending autorevalue paramenters"));
		assertTrue(phone.ksk.autoRevalue);
		// Values are stored in units: 30 / 0.05 = 600 and 25 / 0.05 = 500.
		assertEquals(600, phone.ksk.autoRevalueMin);
		assertEquals(500, phone.ksk.autoRevalueValue);
		assertEquals("SAVESETTINGS", phone.ksk.received.get(phone.ksk.received.size() - 1));
		assertEquals("Settings saved to NV memory", lastToast());
	}

	@Test
	public void outOfRangeAutoRevalueIsNotSent() throws Exception {
		read(1234);
		// 5000 would be 100000 units, so the threshold is refused before any AREVALMIN( command is
		// sent.
		taps("text_treshold=5000", "button_save_auto_revalue");
		assertEquals("Invalid treshold value", lastToast());
		assertFalse(phone.ksk.received.stream().anyMatch(c -> c.startsWith("AREVALMIN(")));
		// The valid threshold of 600 units is still sent even though the revalue is then refused,
		// so the two values are checked and sent one at a time.
		taps("text_treshold=30", "text_revalue=5000", "button_save_auto_revalue");
		assertEquals("Invalid auto revalue value", lastToast());
		assertEquals(600, phone.ksk.autoRevalueMin);
		assertFalse(phone.ksk.received.stream().anyMatch(c -> c.startsWith("AREVALVALUE(")));
	}

	@Test
	public void bootDelayIsSavedWithinItsRange() throws Exception {
		read(1234);
		// 300 is refused and the module keeps its boot delay of 10; 255 is accepted, sent unscaled
		// and then saved.
		taps("text_boot_delay=300", "button_save_settings");
		assertEquals("Invalid boot delay value)", lastToast());
		assertEquals(10, phone.ksk.bootDelay);
		taps("text_boot_delay=255", "button_save_settings");
		assertEquals(255, phone.ksk.bootDelay);
		assertEquals("SAVESETTINGS", phone.ksk.received.get(phone.ksk.received.size() - 1));
		assertEquals("Settings saved to NV memory", lastToast());
	}

	@Test
	public void partialResetClearsThePartialCountersAndFreesTheBusyFlag() throws Exception {
		read(1234);
		taps("button_partial_reset");
		assertEquals("Partial counters deleted", lastToast());
		// Only the partial counters drop to zero, while the general sales value stays at 250.00.
		assertEquals("0.00", phone.text("label_partial_sales_value_value"));
		assertEquals("0", phone.text("label_partial_sales_number_value"));
		assertEquals("250.00", phone.text("label_general_sales_value_value"));
		// The reset's answer freed the busy flag, so the credit goes out: 1 is 20 units, and 1234
		// + 20 = 1254.
		taps("text_send_credit=1", "button_send_credit");
		assertEquals(1254, phone.ksk.credit);
	}

	@Test
	public void rebootClosesTheAppThreeSecondsLater() throws Exception {
		read(1234);
		phone.tap("button_reboot");
		// The toast appears within the first second, but the exit waits for a further 3000 ms.
		phone.run(1000);
		assertEquals("Reboot OK - application closes now", lastToast());
		assertFalse(phone.exited());
		phone.run(3000);
		assertTrue(phone.exited());
	}

	@Test
	public void unacknowledgedCommandFreesTheButtonsAfterFourSeconds() throws Exception {
		read(1234);
		phone.ksk.silent = true;
		// The unanswered partial reset also blocks the credit tap that follows it, which shows the
		// credit toast.
		taps("button_partial_reset", "text_send_credit=1", "button_send_credit");
		assertEquals("Already sending credit", lastToast());
		// About four seconds after the reset, the pending command gives up with an error toast and
		// the buttons are freed.
		phone.run(2000);
		assertEquals("Error sending config - retry", lastToast());
		phone.ksk.silent = false;
		taps("button_send_credit");
		assertEquals(1254, phone.ksk.credit);
	}
}
