package com.android.ahnmobilesecurityfirstblock;

import android.content.Context;

/**
 * Builds the message that AhnScanView.errDisplayDialog shows when the engine does not start.
 */
public class AhnError {
	private Context mCtx = null;

	public AhnError(Context aCtx) {
		mCtx = aCtx;
	}

	/**
	 * The general engine error text followed by the code that initializeContext returned.
	 */
	public String errEngineDialog(int errCode) {
		return mCtx.getResources().getString(R.string.ERRO_MESG_DES01) + " (" + errCode + ")";
	}
}
