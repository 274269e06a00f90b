package com.android.ahnmobilesecurityfirstblock;

// One eventlog row as AhnLogDBManager.insertEventLog reads it.
final class AhnEventLogItem {
	int        eventType    = 0;
	int        scannedNum   = 0;
	int        infectedNum  = 0;
	int        removedNum   = 0;
	int        eventErrCode = 0;
	int        eventResCode = 0;
	String     eventTime    = "";
	int        flag1        = 0;
}
