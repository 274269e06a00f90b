package com.android.ahnmobilesecurityfirstblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.InputStream;
import java.util.Vector;

import org.junit.Test;

public class InfoFileTest {

	private static byte[] resource() throws Exception {
		try (InputStream in = InfoFileTest.class.getResourceAsStream("update.ini")) {
			return in.readAllBytes();
		}
	}

	@Test
	public void readFile_parsesKeysAndSectionFileLists() {
		AhnInfoFileAnalysis info = new AhnInfoFileAnalysis();
		assertEquals(7, info.ReadFile("update.ini"));
		assertEquals("1.2.0", info.getKeyValue("COMMON", "Version"));
		assertEquals("http://localhost/update", info.getKeyValue("COMMON", "UpdateURL"));
		assertNull(info.getKeyValue("COMMON", "Missing"));
		assertNull(info.getKeyValue("NOSECTION", "Version"));
		assertNull(info.getSectionFileList("NOSECTION"));

		// .BASE and .TARGET apply to the entries after them; a destination in the value wins.
		Vector list = info.getSectionFileList("UPDATE");
		assertEquals(2, list.size());
		AhnInfoFileAnalysis.FileInfo ui = (AhnInfoFileAnalysis.FileInfo) list.get(0);
		assertEquals("Ahn.ui", ui.szFileName);
		assertEquals("ahn_ui.bin", ui.szOrgFileName);
		assertEquals("", ui.szSrcSubPath);
		assertEquals("ui", ui.szDestPath);
		assertEquals(10, ui.dwFileSize);
		assertEquals(0L, ui.dwOrgCRC);
		// .INCLUDE splices in the ENGINE section's list.
		AhnInfoFileAnalysis.FileInfo eng = (AhnInfoFileAnalysis.FileInfo) list.get(1);
		assertEquals("v3engine.dat", eng.szOrgFileName);
		assertEquals("engine", eng.szSrcSubPath);
		assertEquals("files", eng.szDestPath);
		assertEquals("2026-12-01 09:30", eng.ftFileTime);
		assertEquals("1.0", eng.szFileVersion);
		assertEquals(0x1A2B3C4DL, eng.dwOrgCRC);
	}

	@Test
	public void checkFileCRC_acceptsOnlyAMatchingTrailer() throws Exception {
		AhnInfoFileAnalysis info = new AhnInfoFileAnalysis();
		byte[] data = resource();
		assertEquals(1, info.checkFileCRC(data));

		byte[] changed = data.clone();
		changed[3] ^= 1;
		assertEquals(0, info.checkFileCRC(changed));

		byte[] noTrailer = new byte[data.length - 17];
		System.arraycopy(data, 0, noTrailer, 0, noTrailer.length);
		assertEquals(0, info.checkFileCRC(noTrailer));
		assertEquals(0, info.checkFileCRC(new byte[17]));
	}
}
