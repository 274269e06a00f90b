package com.android.ahnmobilesecurityfirstblock;

/**
 * CRC-32 (reflected polynomial 0xEDB88320) that continues from the value in crc[0], with no
 * final inversion, as the info files' <AHNEND:XXXXXXXX> trailer holds it.
 */
public class AhnSecurityCRC {
	private static final long[] CRC_TABLE = new long[256];

	static {
		for (int n = 0; n < 256; n++) {
			long c = n;
			for (int k = 0; k < 8; k++) {
				c = ((c & 1) != 0) ? (0xEDB88320L ^ (c >>> 1)) : (c >>> 1);
			}
			CRC_TABLE[n] = c;
		}
	}

	/**
	 * Runs buf[0..len) through the CRC seeded by crc[0] and leaves the result there. Returns 0
	 * when nothing was computed (no buffer or len not above 0), 1 otherwise.
	 */
	public long GetFileCRC(byte[] buf, int len, long[] crc) {
		if (buf == null || len <= 0) {
			return 0;
		}
		long c = crc[0] & 0xFFFFFFFFL;
		for (int i = 0; i < len; i++) {
			c = CRC_TABLE[(int) ((c ^ buf[i]) & 0xFF)] ^ (c >>> 8);
		}
		crc[0] = c;
		return 1;
	}
}
