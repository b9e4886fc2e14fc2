/*
 * Follows the link to the KSK module from discovery through the read chain, and checks how replies
 * are parsed and what happens when answers stop or the link drops. Each test starts phone.ksk
 * either silent or answering and lets a given time pass. With a silent module, a test pushes its
 * own replies through phone.ksk.send and then watches the labels, the log and the toasts. A
 * COUNTERS reply is also parsed directly through prel._prel_counters to see which fields are kept
 * when one fails.
 */
package com.sytetec.pvezmdbbttn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Finding and reading the KSK module, a missing answer and a lost link, and the reply rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class LinkTest {
	private Phone phone;

	/**
	 * autoRevalue is set before launch so that the read chain's AREVAL reply ticks the check box.
	 */
	private void connect(boolean silent, long ms) throws Exception {
		phone = new Phone();
		phone.ksk.silent = silent;
		phone.ksk.autoRevalue = true;
		phone.launch();
		phone.run(ms);
	}

	/**
	 * Log lines start with a date and an arrow, so only the end of each line is matched.
	 */
	private boolean logged(String end) {
		return phone.log.stream().anyMatch(l -> l.endsWith(end));
	}

	@Test
	public void theKskDeviceIsPickedAmongOthersAndConnected() throws Exception {
		connect(false, 4000);
		// Another device found during discovery is logged but not chosen; the device at
		// 20:16:05:12:34:56 is connected instead.
		assertTrue(logged("-> discovered Phone of a passer-by with MAC: 48:2C:A0:11:22:33"));
		assertTrue(logged("-> connecting to device 20:16:05:12:34:56"));
		assertTrue(logged("-> device connected - starting communication"));
		assertEquals("SNREAD", phone.ksk.received.get(0));
	}

	@Test
	public void noKskDeviceExitsThreeSecondsAfterDiscovery() throws Exception {
		phone = new Phone();
		// With the module renamed, no discovered device is taken for a KSK module.
		phone.ksk.name = "Phone2";
		phone.launch();
		phone.run(4000);
		// This is index 1 because the first toast is the permission check shown at start.
		assertEquals("Could not find any KSK module", phone.toasts.get(1));
		assertFalse(logged("connecting to device 20:16:05:12:34:56"));
		assertFalse(phone.exited());
		phone.run(3000);
		assertTrue(phone.exited());
	}

	@Test
	public void theReadChainFillsEveryLabelFieldAndTheCheckBox() throws Exception {
		connect(false, 6000);
		// Each question is sent only after the previous reply arrives, in this fixed order.
		assertEquals(Arrays.asList("SNREAD", "CSLSSCALE?", "COUNTERS?", "AREVAL?", "AREVALVALUE?", "AREVALMIN?",
				"BOOTDELAY?"), phone.ksk.received);
		String[] ids = { "label_serial_number_value", "label_current_credit_value", "label_general_sales_value_value",
				"label_partial_sales_value_value", "label_general_sales_number_value",
				"label_partial_sales_number_value", "label_total_revalues_value", "text_revalue", "text_treshold",
				"text_boot_delay" };
		// Money values are units × 0.05: credit 1234 gives 61.70, and 20.00 and 10.00 are 400 and
		// 200 units. The serial number, sales counts and boot delay are shown as received.
		String[] shown = { "160512", "61.70", "250.00", "40.00", "120", "16", "150.00", "20.00", "10.00", "10" };
		for (int i = 0; i < ids.length; i++)
			assertEquals(ids[i], shown[i], phone.text(ids[i]));
		assertTrue(((CheckBox) phone.view("checkbox_auto_revalue")).isChecked());
	}

	@Test
	public void noAnswerSendsSnreadAgainEveryFiveSeconds() throws Exception {
		// At 4000 ms only the first SNREAD has been sent.
		connect(true, 4000);
		assertEquals(1, phone.ksk.received.size());
		// With no answer, SNREAD is sent a second time within the next 5300 ms and an error toast
		// appears; another 5000 ms brings a third.
		phone.run(5300);
		assertEquals(Arrays.asList("SNREAD", "SNREAD"), phone.ksk.received);
		assertTrue(phone.toasts.contains("Error reading device settings - restart app"));
		phone.run(5000);
		assertEquals(3, phone.ksk.received.size());
	}

	@Test
	public void lostLinkExitsFiveSecondsLater() throws Exception {
		connect(false, 6000);
		phone.tap("ksk-off");
		// The lost-link toast appears within 4500 ms, and the exit follows within the next second.
		phone.run(4500);
		assertEquals("Bluetooth connection lost - restart app", phone.toasts.get(phone.toasts.size() - 1));
		assertFalse(phone.exited());
		phone.run(1000);
		assertTrue(phone.exited());
	}

	@Test
	public void countersReplyIsParsedFieldByField() throws Exception {
		connect(true, 4000);
		// The call returns true when all six fields parse, and they go in order to credit, general
		// and partial sales value, general and partial sales count, and total revalues.
		assertTrue(prel._prel_counters(mn.processBA, "COUNTERS(1,2,3,4,5,6)"));
		assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6), Arrays.asList(mn._credit, mn._general_sales_value,
				mn._partial_sales_value, mn._general_sales_number, mn._partial_sales_number, mn._total_revalues));
		// A field that does not parse stops there: the fields before it are stored, the rest kept.
		assertFalse(prel._prel_counters(mn.processBA, "COUNTERS(10,20,x,40,50,60)"));
		// x is the third field, so only 10 and 20 are stored and the last four keep the values
		// from the previous call.
		assertEquals(Arrays.asList(10, 20, 3, 4, 5, 6), Arrays.asList(mn._credit, mn._general_sales_value,
				mn._partial_sales_value, mn._general_sales_number, mn._partial_sales_number, mn._total_revalues));
		// The failure's message reaches the log only after a short run.
		phone.run(10);
		assertTrue(logged("-> For input string: \"x\""));
		// A missing closing bracket fails there too.
		assertFalse(prel._prel_counters(mn.processBA, "COUNTERS(7,7,7,7,7,70"));
		assertEquals(7, mn._partial_sales_number);
		assertEquals(6, mn._total_revalues);
	}

	@Test
	public void malformedCountersReplyShowsCommunicationError() throws Exception {
		connect(true, 4000);
		// A bad fourth field in a reply from the module ends in a toast, and the credit label is
		// never filled.
		phone.ksk.send("COUNTERS(1,2,3,x,5,6)");
		phone.run(500);
		assertTrue(phone.toasts.contains("Communication error - restart app"));
		assertEquals("", phone.text("label_current_credit_value"));
	}

	@Test
	public void nonNumericScaleStopsTheChain() throws Exception {
		connect(true, 4000);
		// SN(77) makes the chain ask CSLSSCALE?. The non-numeric answer then stops the chain
		// before COUNTERS?, and the scaling factor stays 0.
		phone.ksk.send("SN(77)");
		phone.run(1000);
		phone.ksk.send("CSLSSCALE(five)");
		phone.run(1000);
		assertEquals(Arrays.asList("SNREAD", "CSLSSCALE?"), phone.ksk.received);
		assertTrue(logged("-> For input string: \"five\""));
		assertEquals(0, mn._scaling_factor);
	}

	@Test
	public void arevalStatusOtherThanOneUnticksTheBox() throws Exception {
		connect(false, 6000);
		CheckBox box = (CheckBox) phone.view("checkbox_auto_revalue");
		assertTrue(box.isChecked());
		// Only an AREVAL status of 1 keeps the box ticked; 2 clears it.
		phone.ksk.send("AREVAL(2)");
		phone.run(500);
		assertFalse(box.isChecked());
	}

	@Test
	public void repliesSplitAcrossChunksAreJoined() throws Exception {
		connect(true, 4000);
		// The two chunks arrive 50 ms apart and are joined into one reply, which the label shows
		// with a line break between them.
		phone.ksk.send("SN(12");
		phone.run(50);
		phone.ksk.send("34)");
		phone.run(500);
		assertEquals("12\n34", phone.text("label_serial_number_value"));
	}
}
