/*
 * Holds one scan-log row, with field names matching the scanlog columns that AhnLogDBManager reads
 * and writes.
 */
package com.android.ahnmobilesecurityfirstblock;

// malStatus 2 marks a removed item
final class AhnScanLogItem {
	int        _id        = 0;
	int        scanType   = 0;
    int        malStatus  = 0;
    String     malName    = "";
    String     fullPath   = "";
    String     detectDate = "";
    int        flag1      = 0;
}
