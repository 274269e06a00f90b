/*
 * Drives AhnScanView end to end under Robolectric. Fake packages get a sourceDir that points at
 * temp files, and the activity is launched with the OtherFiles preference and an optional storage
 * extra. The main looper is then idled until the screen shows its result title. The engine flags
 * any file that begins with the EICAR string, so files written with it become detections. Each
 * test then checks counts, result rows, dialogs, log rows and stored engine data; the helpers
 * reopen the database to read them.
 */
package com.android.ahnmobilesecurityfirstblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScanViewTest {
	/**
	 * checkFile compares only the first bytes of a file with this string, so text appended after
	 * it still counts as a detection.
	 */
	static final String EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";

	private Application app;
	private File dir;
	private ActivityController<AhnScanView> controller;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		dir = Files.createTempDirectory("scantest").toFile();
	}

	@After
	public void tearDown() throws Exception {
		if (controller != null) {
			controller.destroy();
		}
		// Sorting paths in reverse puts children before their parents, so each folder is already
		// empty when it is deleted.
		Files.walk(dir.toPath()).sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
	}

	private File file(String name, String text) throws Exception {
		File f = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(text.getBytes(StandardCharsets.US_ASCII));
		}
		return f;
	}

	/**
	 * The scan reads the package's sourceDir, so the row text for an app ends with the temp file's
	 * path.
	 */
	private void install(String pkg, File source) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.sourceDir = source.getPath();
		shadowOf(app.getPackageManager()).installPackage(info);
		shadowOf(app.getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(0xFF00FF00));
	}

	private AhnScanView launch(boolean otherFiles, int storage) {
		// commit writes at once, so the activity sees OtherFiles when it is created.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("OtherFiles", otherFiles).commit();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// 0 leaves the extra out; 17 and 18 are the values the storage tests send.
		if (storage != 0) {
			intent.putExtra("AHN_PRE_RTS_INSERT_SD", storage);
		}
		// setup runs create, start and resume; the controller is kept so tearDown and the tests
		// can drive the lifecycle.
		controller = Robolectric.buildActivity(AhnScanView.class, intent).setup();
		return controller.get();
	}

	private static void idle() {
		// Runs the main-looper tasks that fall due within 20 ms of the paused clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	/** Idles the main looper until done holds or the seconds run out; never a fixed sleep alone. */
	private static void idleUntil(BooleanSupplier done, long seconds) throws Exception {
		// The real sleep lets the scan thread move on, and each idle runs the UI updates it
		// posted. The final idle flushes whatever arrived last.
		long end = System.currentTimeMillis() + seconds * 1000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			idle();
			Thread.sleep(10);
		}
		idle();
	}

	/** Idles the main looper until the screen shows its result title. */
	private static void awaitResult(AhnScanView activity, long seconds) throws Exception {
		String result = activity.getString(R.string.SCAN_RSLT_TTL01);
		idleUntil(() -> result.equals(text(activity, R.id.right_text)), seconds);
		assertEquals(result, text(activity, R.id.right_text));
	}

	private static int scanned(AhnScanView activity) {
		// The leading "0" turns empty text into 0: "" gives "0", and "12" gives "012", which is
		// 12.
		return Integer.parseInt("0" + text(activity, R.id.scanCount));
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static AlertDialog dialog() {
		idle();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		return d;
	}

	private static String title(AlertDialog d) {
		// Title and message are joined with no space, hence strings such as "WarningThe file could
		// not be deleted."; String.valueOf turns a missing part into "null".
		return String.valueOf(shadowOf(d).getTitle()) + String.valueOf(shadowOf(d).getMessage());
	}

	private static void press(AlertDialog d, int which) {
		d.getButton(which).performClick();
		idle();
	}

	private static void back(AhnScanView activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** The row of the result list whose text names the path. */
	private static View row(AhnScanView activity, String path) {
		idle();
		ListView list = activity.findViewById(R.id.scanResultList);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (((TextView) list.getChildAt(i).findViewById(R.id.text)).getText().toString().endsWith(path)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * Leaves the cursor on the matching row, where column 4 is the path, 3 the malware name and 2
	 * the status; the cursor is not closed.
	 */
	private Cursor scanLog(String path) {
		AhnLogDBManager db = new AhnLogDBManager(app).open();
		Cursor c = db.getAllScanLogs();
		while (c.moveToNext()) {
			if (path.equals(c.getString(4))) {
				return c;
			}
		}
		return null;
	}

	private Cursor lastEventLog() {
		Cursor c = new AhnLogDBManager(app).open().getAllEventLogs();
		assertTrue(c.moveToLast());
		return c;
	}

	@Test
	public void appScan_listsFlaggedAppOnResultScreen_andStoresEngineData() throws Exception {
		File flagged = file("flagged.apk", EICAR);
		install("test.flagged", flagged);
		install("test.clean", file("clean.apk", "clean app"));
		AhnScanView activity = launch(false, 0);
		assertEquals("Security", text(activity, R.id.left_text));
		awaitResult(activity, 60);

		// The host app itself is installed too.
		assertEquals("3", text(activity, R.id.scanCount));
		assertEquals("1", text(activity, R.id.detectCount));
		View row = row(activity, flagged.getPath());
		assertNotNull(row);
		assertEquals("Threat: EICAR-Test-File\nStatus: Detected\nFile: " + flagged.getPath(),
				((TextView) row.findViewById(R.id.text)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.ImgButtion).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.delAllBtn).getVisibility());
		// Once results show, the progress bar is collapsed to zero height and the list takes the
		// space.
		assertEquals(0, activity.findViewById(R.id.progress_bar).getHeight());
		assertTrue(activity.findViewById(R.id.scanResultList).getHeight() > 0);
		Cursor log = scanLog(flagged.getPath());
		assertEquals("EICAR-Test-File", log.getString(3));
		// Status 0 marks a fresh detection; later tests expect 2 after a delete and -1 after a
		// failed one.
		assertEquals(0, log.getInt(2));

		// The bundled engine data is newer than none stored.
		AhnPreferManager pref = new AhnPreferManager(app);
		assertEquals("2026.12.01.01", pref.getStringValue("sEngVer", ""));
		assertEquals("2026-12-01 09:30", pref.getStringValue("sEngTime", ""));
		// The stored size matches the length of the copied file.
		assertEquals(32, pref.getIntValue("sEngSize", 0));
		assertEquals(32, new File(app.getFilesDir(), "v3engine.dat").length());
	}

	@Test
	public void engineData_notNewerThanStored_isLeftAlone() {
		// The stored time equals the bundled one, so the data counts as not newer: nothing is
		// copied and the stored version stays.
		AhnPreferManager pref = new AhnPreferManager(app);
		pref.setStringValue("sEngTime", "2026-12-01 09:30");
		pref.setStringValue("sEngVer", "stored");
		launch(false, 0);
		assertEquals("stored", pref.getStringValue("sEngVer", ""));
		assertFalse(new File(app.getFilesDir(), "v3engine.dat").exists());
	}

	@Test
	public void noMalware_okClosesEventLogAndFinishes() throws Exception {
		install("test.clean", file("clean.apk", "clean app"));
		AhnScanView activity = launch(false, 0);
		awaitResult(activity, 60);
		AlertDialog d = dialog();
		// With no detection a dialog appears, and OK finishes the activity. The last event row
		// holds type 1, 2 scanned (the clean app and the host) and 1 in column 6.
		assertEquals("No malware was found.", String.valueOf(shadowOf(d).getTitle()));
		press(d, AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		Cursor event = lastEventLog();
		assertEquals(1, event.getInt(1));
		assertEquals(2, event.getInt(2));
		assertEquals(1, event.getInt(6));
	}

	@Test
	public void appRow_deleteOpensUninstallPrompt_andRestartDropsUninstalledApp() throws Exception {
		File flagged = file("flagged.apk", EICAR);
		install("test.flagged", flagged);
		AhnScanView activity = launch(false, 0);
		awaitResult(activity, 60);
		// The row's delete button asks first; Yes starts the system uninstall for the package
		// instead of deleting the file.
		row(activity, flagged.getPath()).findViewById(R.id.ImgButtion).performClick();
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		Intent prompt = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, prompt.getAction());
		assertEquals("package:test.flagged", prompt.getDataString());

		// The user uninstalled it and comes back.
		shadowOf(app.getPackageManager()).deletePackage("test.flagged");
		// The lifecycle is cycled back to resumed after the package is removed, and the count and
		// list no longer include it.
		controller.pause().stop().restart().start().resume();
		idle();
		assertEquals("0", text(activity, R.id.detectCount));
		assertEquals(0, ((ListView) activity.findViewById(R.id.scanResultList)).getAdapter().getCount());
	}

	@Test
	public void backAndCancel_pauseTheWalk_noResumes_yesShowsResult() throws Exception {
		// With OtherFiles on, the walk runs and the right title reads "Scan" until results show.
		AhnScanView activity = launch(true, 0);
		assertEquals("Scan", text(activity, R.id.right_text));
		back(activity);
		AlertDialog d = dialog();
		assertEquals(activity.getString(R.string.SCAN_MESG01_DES01), String.valueOf(shadowOf(d).getTitle()));
		// No dismisses the question and the walk goes on, so the count rises by more than 10.
		press(d, AlertDialog.BUTTON_NEGATIVE);
		int before = scanned(activity);
		idleUntil(() -> scanned(activity) > before + 10, 60);
		assertTrue(scanned(activity) > before + 10);

		activity.findViewById(R.id.cancelBtn).performClick();
		// Confirming the cancel goes straight to the result screen, with delete-all shown.
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Scan result", text(activity, R.id.right_text));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.delAllBtn).getVisibility());
	}

	@Test
	public void storageNotices_insertScansFiles_ejectLogsAndFinishes() throws Exception {
		// Extra 17 shows a toast and starts a file scan.
		AhnScanView activity = launch(false, 17);
		assertEquals(activity.getString(R.string.SCAN_MESG02_DES04), ShadowToast.getTextOfLatestToast());
		idleUntil(() -> scanned(activity) >= 100, 60);
		assertTrue(scanned(activity) >= 100);

		// Extra 18 delivered to the running activity finishes it, and the event row keeps the
		// count reached so far.
		controller.newIntent(new Intent().putExtra("AHN_PRE_RTS_INSERT_SD", 18));
		assertTrue(activity.isFinishing());
		assertTrue(lastEventLog().getInt(2) >= 100);
	}

	@Test
	public void walk_findsFlaggedFiles_rowAndAllDeleteReportFailures() throws Exception {
		// The three files differ after the EICAR string, so each is a separate detection with its
		// own path.
		File deleted = file("a.bin", EICAR + " one");
		File bulk = file("b.bin", EICAR + " two");
		File stuck = file("c.bin", EICAR + " three");
		file("clean.bin", "clean");
		AhnScanView activity = launch(true, 0);
		awaitResult(activity, 600);
		// The walk covers far more than the temp folder; 600 seconds allows for that.
		assertTrue(scanned(activity) > 1000);
		assertEquals("3", text(activity, R.id.detectCount));

		// A row's file is deleted and logged as removed.
		row(activity, deleted.getPath()).findViewById(R.id.ImgButtion).performClick();
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertFalse(deleted.exists());
		assertEquals(2, scanLog(deleted.getPath()).getInt(2));
		assertEquals("2", text(activity, R.id.detectCount));

		// A path that can no longer be deleted (now a non-empty folder) warns and stays listed.
		assertTrue(stuck.delete() && stuck.mkdir() && new File(stuck, "x").createNewFile());
		row(activity, stuck.getPath()).findViewById(R.id.ImgButtion).performClick();
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		AlertDialog warning = dialog();
		assertEquals("WarningThe file could not be deleted.", title(warning));
		press(warning, AlertDialog.BUTTON_POSITIVE);
		assertTrue(((TextView) row(activity, stuck.getPath()).findViewById(R.id.text)).getText().toString()
				.contains("Status: Delete failed"));
		assertEquals(-1, scanLog(stuck.getPath()).getInt(2));

		// Delete all, one of two fails.
		activity.findViewById(R.id.delAllBtn).performClick();
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		// Delete-all finishes later, so the looper is idled until the count drops from 2 to 1:
		// b.bin is removed and c.bin fails.
		idleUntil(() -> "1".equals(text(activity, R.id.detectCount)), 10);
		assertFalse(bulk.exists());
		assertEquals("WarningSome files could not be deleted.", title(dialog()));
		assertEquals("1", text(activity, R.id.detectCount));

		// Every remaining file fails.
		activity.findViewById(R.id.delAllBtn).performClick();
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		// Only the folder is left, so every delete fails and the wording changes to "No file".
		idleUntil(() -> title(dialog()).contains("No file"), 10);
		assertEquals("WarningNo file could be deleted.", title(dialog()));

		// Back with a detection left asks first; Yes logs and finishes.
		back(activity);
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		// Three detected and two removed (a.bin and b.bin) are written to the last event row when
		// the activity closes.
		assertEquals(3, lastEventLog().getInt(3));
		assertEquals(2, lastEventLog().getInt(4));
	}
}
