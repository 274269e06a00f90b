/*
 * Checks AhnInfoFileAnalysis against the bundled update.ini resource and against a large resource
 * packed in a jar. The first test covers key lookup, the file lists of a section with their
 * directives, and entries with fewer fields. The second loads the parser class through its own
 * class loader, so that the resource is read from a jar stream. The third feeds the resource's raw
 * bytes to checkFileCRC: first untouched, then with one bit changed, and then without its trailer.
 */
package com.android.ahnmobilesecurityfirstblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Test;

public class InfoFileTest {

	/**
	 * Loads update.ini from this class's package and reads all of it; try-with-resources closes
	 * the stream.
	 */
	private static byte[] resource() throws Exception {
		try (InputStream in = InfoFileTest.class.getResourceAsStream("update.ini")) {
			return in.readAllBytes();
		}
	}

	@Test
	public void readFile_parsesKeysAndSectionFileLists() {
		AhnInfoFileAnalysis info = new AhnInfoFileAnalysis();
		// Unknown keys and unknown sections both give null rather than throwing.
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

		// An entry with fewer than six fields keeps the defaults of the missing ones.
		info.ReadByte("[SHORT]\nshort.bin=5,2026-12-01 09:30\n".getBytes(StandardCharsets.US_ASCII));
		AhnInfoFileAnalysis.FileInfo shortEntry = (AhnInfoFileAnalysis.FileInfo) info.getSectionFileList("SHORT").get(0);
		assertEquals(".\\", shortEntry.szDestPath);
		assertEquals("short.bin", shortEntry.szOrgFileName);
		assertEquals(0L, shortEntry.dwOrgCRC);
	}

	/** A resource packed in a jar, as in the app's package, is read whole, not one read's worth. */
	@Test
	public void readFile_readsAWholeJarResource() throws Exception {
		// Random is seeded with 1, so every run writes the same 20000 lines, several hundred
		// kilobytes in all. That is far more than one read returns.
		StringBuilder ini = new StringBuilder("[BIG]\n");
		Random random = new Random(1);
		for (int i = 0; i < 20000; i++) {
			ini.append("key").append(i).append('=').append(Long.toHexString(random.nextLong())).append('\n');
		}
		File jar = File.createTempFile("info", ".jar");
		jar.deleteOnExit();
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			out.putNextEntry(new JarEntry("com/android/ahnmobilesecurityfirstblock/big.ini"));
			out.write(ini.toString().getBytes(StandardCharsets.US_ASCII));
		}
		// With a null parent, the loader finds AhnInfoFileAnalysis only in the compiled classes
		// folder and big.ini only in the jar, so the lookup goes through a jar stream.
		URL classes = AhnInfoFileAnalysis.class.getProtectionDomain().getCodeSource().getLocation();
		try (URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL(), classes}, null)) {
			// The class from the new loader is not the test's own AhnInfoFileAnalysis, so it is
			// created and called by reflection; setAccessible allows a non-public constructor.
			Class<?> type = loader.loadClass(AhnInfoFileAnalysis.class.getName());
			Constructor<?> create = type.getDeclaredConstructor();
			create.setAccessible(true);
			// One count per key line written, so a partial read would give fewer.
			assertEquals(20000, type.getMethod("ReadFile", String.class).invoke(create.newInstance(), "big.ini"));
		}
	}

	@Test
	public void checkFileCRC_acceptsOnlyAMatchingTrailer() throws Exception {
		AhnInfoFileAnalysis info = new AhnInfoFileAnalysis();
		byte[] data = resource();
		assertEquals(1, info.checkFileCRC(data));

		byte[] changed = data.clone();
		// Flipping the low bit of one byte changes the computed CRC, so the trailer no longer
		// matches.
		changed[3] ^= 1;
		assertEquals(0, info.checkFileCRC(changed));

		// 17 bytes is the length of <AHNEND:XXXXXXXX>: eight for the tag, eight hex digits and the
		// closing bracket.
		byte[] noTrailer = new byte[data.length - 17];
		System.arraycopy(data, 0, noTrailer, 0, noTrailer.length);
		assertEquals(0, info.checkFileCRC(noTrailer));
		assertEquals(0, info.checkFileCRC(new byte[17]));
	}
}
