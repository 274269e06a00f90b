/*
 * Exercises AhnLogDBManager and AhnPreferManager under Robolectric. The logs are checked for their
 * scan, event and result rows, their return codes, the delete-all marker and the row limits. The
 * preferences are checked for plain values and option codes. setUp opens the database. The helpers
 * insert rows with fixed fields and return the insert's result, which later calls use as a row id.
 */
package com.android.ahnmobilesecurityfirstblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogAndPreferenceTest {
	private Application app;
	private AhnLogDBManager db;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		db = new AhnLogDBManager(app).open();
	}

	/**
	 * The returned value is used as the row id for getRemovedCount and deleteLog.
	 */
	private long scanLog(String path) {
		AhnScanLogItem item = new AhnScanLogItem();
		item.malName = "EICAR-Test-File";
		item.fullPath = path;
		item.detectDate = "2026-12-16 4:00 PM";
		return db.insertScanLog(item);
	}

	/**
	 * The scanned value comes back in column 2 of getAllEventLogs, so the tests use it to tell
	 * rows apart.
	 */
	private long eventLog(int scanned) {
		AhnEventLogItem item = new AhnEventLogItem();
		item.eventType = 1;
		item.scannedNum = scanned;
		item.eventTime = "2026-12-16 4:00 PM";
		return db.insertEventLog(item);
	}

	/**
	 * Closes the cursor after counting, so callers can pass a fresh query inline.
	 */
	private static int count(Cursor c) {
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void logDatabase_scanEventAndResultRows() {
		long a = scanLog("/sdcard/a.bin");
		long b = scanLog("/sdcard/b.bin");
		// Updates by path: 1 row for a known path, -402 when no row has that path.
		assertEquals(1, db.updateScanStatusLog("/sdcard/b.bin", 2));
		assertEquals(-402, db.updateScanStatusLog("/sdcard/none.bin", 2));
		// Of a, b and 99 (which has no row), only b was set to status 2, so the count is 1.
		assertEquals(1, db.getRemovedCount(new ArrayList<>(Arrays.asList((int) a, (int) b, 99))));
		Cursor scans = db.getAllScanLogs();
		assertTrue(scans.moveToLast());
		// Column 4 holds the path and column 2 the status.
		assertEquals("/sdcard/b.bin", scans.getString(4));
		assertEquals(2, scans.getInt(2));
		scans.close();

		long event = eventLog(0);
		assertEquals(1, db.updateEventManualLog((int) event, 1, 40, 2, 1));
		// A negative id matches no row and gives -1.
		assertEquals(-1, db.updateEventManualLog(-1, 1, 40, 2, 1));
		Cursor events = db.getAllEventLogs();
		assertTrue(events.moveToFirst());
		assertEquals(40, events.getInt(2));
		assertEquals(1, events.getInt(4));
		assertEquals(1, events.getInt(6));
		events.close();

		db.insertScanResultData(1, "test.pkg", "EICAR-Test-File", "/data/app/test.apk");
		Cursor rts = db.getAllScanResultData();
		assertTrue(rts.moveToFirst());
		assertEquals("test.pkg", rts.getString(2));
		rts.close();
		assertTrue(db.deleteAllScanResultData());
		assertEquals(0, count(db.getAllScanResultData()));
	}

	@Test
	public void logDatabase_deleteMarkersAndRowLimits() {
		// -2 means every row: -401 when the table is empty, otherwise the number deleted. Here
		// that is 2, because a was already gone.
		assertEquals(-401, db.deleteLog("scanlog", -2, 0));
		long a = scanLog("/a");
		scanLog("/b");
		scanLog("/c");
		assertEquals(1, db.deleteLog("scanlog", (int) a, 0));
		assertEquals(2, db.deleteLog("scanlog", -2, 0));

		// The event log keeps the newest 200 rows.
		for (int i = 1; i <= 205; i++) {
			eventLog(i);
		}
		Cursor events = db.getAllEventLogs();
		assertEquals(200, events.getCount());
		events.moveToFirst();
		assertEquals(6, events.getInt(2));
		events.close();

		// arrangeScanLog trims the scan log to 200 rows, oldest first, and leaves 200 alone.
		for (int i = 1; i <= 250; i++) {
			scanLog("/f" + i);
		}
		db.arrangeScanLog();
		Cursor scans = db.getAllScanLogs();
		assertEquals(200, scans.getCount());
		scans.moveToFirst();
		assertEquals("/f51", scans.getString(4));
		scans.close();
		db.arrangeScanLog();
		assertEquals(200, count(db.getAllScanLogs()));
	}

	@Test
	public void preferences_valuesAndOptionCodes() {
		AhnPreferManager pref = new AhnPreferManager(app);
		assertTrue(pref.setStringValue("LastScanDate", "2026-12-16"));
		assertTrue(pref.setIntValue("AHN_PRE_SCAN_STATE", 17));
		// A second manager reads what the first committed, so the values are persisted and not
		// just cached.
		AhnPreferManager again = new AhnPreferManager(app);
		assertEquals("2026-12-16", again.getStringValue("LastScanDate", ""));
		assertEquals(17, again.getIntValue("AHN_PRE_SCAN_STATE", 0));
		assertEquals(5, again.getIntValue("missing", 5));

		// ScanType reads 18 by default. Setting 19 stores OtherFiles as false in the default
		// shared preferences, and 18 switches it back.
		assertEquals(18, pref.getOptionValue("ScanType"));
		assertTrue(pref.setOptionValue("ScanType", 19));
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("OtherFiles", true));
		assertEquals(19, pref.getOptionValue("ScanType"));
		assertTrue(pref.setOptionValue("ScanType", 18));
		assertEquals(18, pref.getOptionValue("ScanType"));

		// Each switch reads 0 by default, keeps 17, and reads 0 again after any other value such
		// as 3.
		for (String key : new String[] {"ScanMon", "ScanStorage", "BehaviorMon"}) {
			assertEquals(0, pref.getOptionValue(key));
			assertTrue(pref.setOptionValue(key, 17));
			assertEquals(17, pref.getOptionValue(key));
			assertTrue(pref.setOptionValue(key, 3));
			assertEquals(0, pref.getOptionValue(key));
		}
		// Unknown option keys give -1 on read and false on write.
		assertEquals(-1, pref.getOptionValue("Unknown"));
		assertFalse(pref.setOptionValue("Unknown", 17));
	}
}
