package com.android.ahnmobilesecurityfirstblock;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stand-in for the app's native anti-virus engine, which cannot be had here. It flags only files
 * that begin with the standard EICAR anti-virus test string and deletes files on request.
 */
public class AhnAVEngine {
	private static final byte[] EICAR = ("X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS"
			+ "-TEST-FILE!$H+H*").getBytes(StandardCharsets.US_ASCII);
	private static final String EICAR_NAME = "EICAR-Test-File";

	private String mMalwareName = "";

	/** 1 when the engine is ready; any other value is an error code. */
	public int initializeContext() {
		return 1;
	}

	public void closeContext() {
	}

	/** Writes AV_VIRUSFOUND or AV_NOVIRUS into result[0]. */
	public void checkFile(String path, int[] result) {
		result[0] = AhnCommon.AV_NOVIRUS;
		if (path == null) {
			return;
		}
		byte[] head = new byte[EICAR.length];
		int read;
		try (InputStream in = new FileInputStream(path)) {
			read = in.readNBytes(head, 0, head.length);
		} catch (IOException e) {
			return;
		}
		if (read == head.length && Arrays.equals(head, EICAR)) {
			mMalwareName = EICAR_NAME;
			result[0] = AhnCommon.AV_VIRUSFOUND;
		}
	}

	/** The name of the last detection. */
	public String getMalwareName() {
		return mMalwareName;
	}

	/** Deletes the file: 1 when it is gone, 0 when it is still there. */
	public int DeleteDataFile(String path) {
		File file = new File(path);
		file.delete();
		return file.exists() ? 0 : 1;
	}
}
