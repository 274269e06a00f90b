/*
 * Launches AhnScanView once and, when the scan ends, prints its titles, counts, each result row
 * and any dialog still showing. An optional app file is installed as a package before launch.
 * OtherFiles is written to the default preferences so that the activity reads it at creation. The
 * main looper is idled in a loop until the result title appears or thirty minutes pass.
 */
package com.android.ahnmobilesecurityfirstblock;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app in its host, Robolectric, as the launcher does, lets the scan run to its end and
 * prints what the screen then shows. The test command does not run it; the README's start
 * command does. Options: -Dapp=FILE installs an app (package test.input.app) whose sourceDir is
 * FILE; -DOtherFiles=false scans the installed apps only.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// With no app property, only the host app and packages already present are scanned.
		String appFile = System.getProperty("app");
		if (appFile != null) {
			PackageInfo info = new PackageInfo();
			info.packageName = "test.input.app";
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = info.packageName;
			info.applicationInfo.sourceDir = appFile;
			shadowOf(app.getPackageManager()).installPackage(info);
			shadowOf(app.getPackageManager()).setApplicationIcon(info.packageName, new ColorDrawable(0xFF1E88E5));
		}
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean("OtherFiles", !"false".equals(System.getProperty("OtherFiles"))).commit();

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		AhnScanView activity = Robolectric.buildActivity(AhnScanView.class, launch).setup().get();
		TextView right = activity.findViewById(R.id.right_text);
		String resultTitle = activity.getString(R.string.SCAN_RSLT_TTL01);
		// The thirty-minute bound stops the loop if the result title never appears; the output
		// then shows the screen as it is.
		long end = System.currentTimeMillis() + 30 * 60 * 1000L;
		while (!resultTitle.contentEquals(right.getText()) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// A last idle runs UI updates posted just before the title changed.
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("title: " + ((TextView) activity.findViewById(R.id.left_text)).getText()
				+ " | " + right.getText());
		System.out.println("scanned: " + ((TextView) activity.findViewById(R.id.scanCount)).getText());
		System.out.println("detected: " + ((TextView) activity.findViewById(R.id.detectCount)).getText());
		ListView list = activity.findViewById(R.id.scanResultList);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built from the adapter with no recycled view, so every row prints, not
			// only those laid out in the list.
			TextView text = adapter.getView(i, null, list).findViewById(R.id.text);
			// Continuation lines of a row are indented to match the first.
			System.out.println("row " + (i + 1) + ":\n  " + text.getText().toString().replace("\n", "\n  "));
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only an AlertDialog that is still showing is printed.
		if (dialog instanceof AlertDialog && dialog.isShowing()) {
			System.out.println("dialog: " + shadowOf((AlertDialog) dialog).getTitle() + " "
					+ shadowOf((AlertDialog) dialog).getMessage());
		}
	}
}
