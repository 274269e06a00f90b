/*
 * Gathers the constants shared across the program: preference keys and their stored values, SQLite
 * table schemas and column names, query-string fragments, file names and paths, intent and action
 * strings, and sizes for a binary engine-data layout. It has no methods or state. Members of an
 * interface are implicitly public, static and final, so any class that implements it can use these
 * names without qualifying them. Each String and primitive here is initialised with a constant
 * expression, so the compiler copies the value into every class that uses it. Changing a value
 * therefore needs those classes recompiled, not just this one.
 */
package com.android.ahnmobilesecurityfirstblock;

/**
 * 
 * @brief 안랩모바일시큐리티프로그램에서 사용될 상수값들을 가지고 있는 파일
 * 
 */

public interface AhnCommon {

	// ############## Preference String Constants

	static final String AHN_PREFERENCE = "AHN_PREFERENCE";

	/**
	 * Negative, so it cannot be confused with any AHN_PRE_VALUE_ integer below, all of which are
	 * zero or positive.
	 */
	static final int AHN_PREFERENCE_ERROR = -1;

	/**
	 * Each key string is followed by the int values meant to be stored under it. The same number
	 * recurs under unrelated keys, for example 17 for several on, agree and new states, so a
	 * stored value only has meaning together with the key it was read from.
	 */
	static final String AHN_PRE_KEY_INITOK = "initOk";
	static final int AHN_PRE_VALUE_INIT_SUCC = 1;
	static final int AHN_PRE_VALUE_INIT_FAIL = 0;

	static final String AHN_PRE_KEY_TRY = "try";
	/**
	 * The default of 3 equals CONN_MAX_RETRY, and the 10000 timeout below equals
	 * CONN_TIMEOUT_MSEC, but they are separate constants, so changing one pair leaves the other
	 * unchanged.
	 */
	static final int AHN_PRE_VALUE_TRY = 3;

	static final String AHN_PRE_KEY_TIMEOUT = "Timeout";
	static final int AHN_PRE_VALUE_TIMEOUT = 10000;

	static final String AHN_PRE_KEY_ERROR = "initError";
	static final int AHN_PRE_VALUE_ERROR_YES = 1;
	static final int AHN_PRE_VALUE_ERROR_NO = 0;

	static final String AHN_PRE_KEY_REG_INFO = "IsRegistered";
	/**
	 * Here 0 is the registered state and 17 the unregistered one, the reverse of the on/agree
	 * pairs, where 17 is the positive state.
	 */
	static final int AHN_PRE_VALUE_REG_OK = 0;
	static final int AHN_PRE_VALUE_REG_NO = 17;

	// Screen status for scan event
	static final String AHN_PRE_KEY_ALARM = "DispConnAlarm";
	/**
	 * 19 is also AHN_PRE_EXE_FILES, so these screen values only make sense when compared with a
	 * value read under AHN_PRE_KEY_ALARM.
	 */
	static final int AHN_PRE_SCREEN_ON = 19;
	static final int AHN_PRE_SCREEN_OFF = 20;

	// license agreement string
	static final String AHN_PRE_KEY_LICENSE = "IsLicenceAccpeted";
	static final int AHN_PRE_VALUE_LICENSE_AGREE = 17;
	static final int AHN_PRE_VALUE_LICENSE_DISAGREE = 0;

	static final String AHN_PRE_KEY_BH_FIRST = "BehaviorFirst";
	static final int AHN_PRE_VALUE_NEW = 17;
	static final int AHN_PRE_VALUE_OLD = 0;

	static final String AHN_PRE_KEY_FIRST_CONN = "FirstConnection";
	static final int AHN_PRE_VALUE_FIRST_CONN_DO_NOT = 0;

	static final String AHN_PRE_KEY_PROD_ID = "ProductID";
	static final int AHN_PRE_VALUE_PROD_ID = 109;

	static final int AHN_PRE_REFLASH_OFF = 0;
	static final int AHN_PRE_REFLASH_ON = 17;

	// ############## yyyy-MM-dd aaa h:mm for Korean
	static final String AHN_DATE_FORMAT_KOR = "yyyy-MM-dd aaa h:mm";
	// ############## yyyy-MM-dd h:mm aaa for English
	static final String AHN_DATE_FORMAT_ENG = "yyyy-MM-dd h:mm aaa";

	// ############## Scan Preference
	static final String AHN_PRE_SCAN_MON = "ScanMon";
	static final String AHN_PRE_SCAN_STORAGE = "ScanStorage";

	static final String AHN_PRE_SCAN_TYPE = "ScanType";

	static final String AHN_PRE_KEY_LAST_SCAN_DATE = "LastScanDate";
	/**
	 * This default is a fixed string that follows neither date pattern above, so a stored value
	 * can be told apart from a formatted date by plain string comparison.
	 */
	static final String AHN_PRE_VALUE_LAST_SCAN_DATE = "00-00-00";

	static final String AHN_PRE_KEY_LAST_UPDATE_DATE = "LastUpdateDate";
	static final String AHN_PRE_VALUE_LAST_UPDATE_DATE = "00-00-00";

	static final int AHN_PRE_SCAN_OFF = 0;
	static final int AHN_PRE_SCAN_ON = 17;

	/**
	 * Values 18 and 19 differ from the 0 and 17 used by the scan off/on pair, so a stored scan
	 * type cannot be mistaken for an on/off flag.
	 */
	static final int AHN_PRE_ALL_FILES = 18;
	static final int AHN_PRE_EXE_FILES = 19;

	static final String AHN_PRE_EXE = "ExeFiles";
	static final String AHN_PRE_OTHER = "OtherFiles";

	// ############## Behavior Monitoring Preference
	static final String AHN_PRE_BEHAVIOR_MON = "BehaviorMon";
	static final int AHN_PRE_BEHAVIOR_OFF = 0;
	static final int AHN_PRE_BEHAVIOR_ON = 17;

	// ############## Ahn Scan Preference
	static final String AHN_PRE_SCAN_STATE = "AHN_PRE_SCAN_STATE";

	static final int AHN_SCAN_CONTINUE = 0;
	static final int AHN_SCAN_COMPLETE = 1;

	// ############## Ahn Rts Insert Sd Preference
	static final String AHN_PRE_RTS_INSERT_SD = "AHN_PRE_RTS_INSERT_SD";
	static final int AHN_PRE_INSERT_SD_FIRST = 0;
	/**
	 * In decimal 0x12 is 18 and 0x11 is 17, so RESCAN has the same number as the on/agree values
	 * and AHN_PRE_STORAGE_ON.
	 */
	static final int AHN_PRE_INSERT_SD_OVEREVENT = 0x00000012;
	static final int AHN_PRE_INSERT_SD_RESCAN = 0x00000011;

	// ############## RTS Preference
	static final String AHN_PRE_RTS_REFLASH = "AHN_PREFERENCE_RTS_REFLASH";

	static final int AHN_PRE_RTS_OFF = 0;
	static final int AHN_PRE_RTS_ON = 17;

	// ############## Apk file path
	static final String APK_URI = "application/vnd.android.package-archive";
	/**
	 * There is no leading slash, so as a java.io.File path this resolves against the process
	 * working directory. It also names the files directory of com.android.ahnmobilesecurity, which
	 * is not PACKAGE_NAME.
	 */
	static final String INTERNAL_APK_SAVED_PATH = "data/data/com.android.ahnmobilesecurity/files/MobileSecurity.apk";

	// installed package location
	static final String INSTALL_FILE_PATH = "/data/app/";
	/**
	 * Joined with INSTALL_FILE_PATH around a package file name, for example "/data/app/" + name +
	 * ".apk" gives /data/app/name.apk.
	 */
	static final String INSTALL_FILE_TYPE = ".apk";

	// ############## int register intent flag
	static final int AHN_INTENT_LICENSE = 1;
	static final int AHN_INTENT_REGISTRATION = 2;

	// ############## Locale info
	static final String AHN_LOCALE_ENG = "English";
	static final String AHN_LOCALE_KOR = "한국어";
	/**
	 * The Korean display name comes in two spellings, the native-script one above and this English
	 * word, so a locale match has to check both.
	 */
	static final String AHN_LOCALE_KOR_LG = "Korean";

	// ############## scan preference storage
	static final int AHN_PRE_STORAGE_OFF = 0;
	/**
	 * 0x11 is 17, the same number as the other on states.
	 */
	static final int AHN_PRE_STORAGE_ON = 0x00000011;

	static final String OK = "OK";
	static final String CANCEL = "Cancel";
	static final String YES = "Yes";
	static final String NO = "No";

	static final String APP_TITLE = "ams.android";
	static final String SESSION_ANDROID = "AMS_ANDROID";

	// Product ID (0x6D : Android)
	static final String PRODUCT_ID = "0x6d";

	// Registration flag
	static final String QUERY_REG_FLAG = "0x88";
	/**
	 * Field prefixes end in "=" so a value is appended straight after them, while QUERY_VER
	 * already carries its value. Fields are joined with QUERY_SEP before the first and QUERY_AND
	 * between the rest, for example "?" + "model=" + m + "&" + "ver=1".
	 */
	static final String QUERY_MODEL = "model=";
	static final String QUERY_REG_FLAG_STR = "regflag=";
	static final String QUERY_PRODUCT_ID = "prod=";
	static final String QUERY_IMEI = "did=";
	static final String QUERY_SEP = "?";
	static final String QUERY_AND = "&";
	static final String QUERY_NA = "na=";
	static final String QUERY_VER = "ver=1";
	static final String SESSION_COMMON = "COMMON";
	/**
	 * Unlike SESSION_COMMON, these begin with a dot or underscore and so read as suffixes to
	 * another section name.
	 */
	static final String SESSION_SUBSETWARP = ".SUBSET_WARP";
	static final String SESSION_INCLUDE = ".INCLUDE";
	static final String SESSION_TARGET = ".TARGET";
	static final String SESSION_BASE = ".BASE";
	static final String SESSION_WDR = "_WDR_V3ANDROID";

	// ############## TABLE
	// AHNLOG_DB Name and Tables
	static final String AHN_LOG_DB_NAME = "ahnlog.db";
	/**
	 * When passed to SQLiteOpenHelper, raising this number makes the platform call onUpgrade for
	 * databases created under the old number.
	 */
	static final int AHN_DATABASE_VERSION = 1;
	static final String AHN_SCANLOG_DB_TABLE = "scanlog";
	static final String AHN_EVENTLOG_DB_TABLE = "eventlog";

	static final int AHN_SCAN_DEL_ICON_HIDDEN = 0;
	static final int AHN_SCAN_DEL_ICON_SHOW = 1;

	static final int AHN_LOG_RESULT_OK = 1;
	static final int AHN_LOG_RESULT_CANCEL = 0;
	static final int AHN_LOG_RESULT_FAIL = -1;

	// ahn eventlog table column
	static final String AHN_EVENT_RECORD_TYPE = "eventType";
	/**
	 * Each of these column names must match, character for character, the names written literally
	 * in AHN_TABCLE_EVENT_CREATE.
	 */
	static final String AHN_EVENT_RECORD_SCANNUM = "scannedNum";
	static final String AHN_EVENT_RECORD_INFECTEDNUM = "infectedNum";
	static final String AHN_EVENT_RECORD_REMOVEDNUM = "removedNum";
	static final String AHN_EVENT_RECORD_EVENTERRCODE = "eventErrCode";
	static final String AHN_EVENT_RECORD_EVENTRESCODE = "eventResCode";
	static final String AHN_EVENT_RECORD_EVENTTIEM = "eventTime";
	static final String AHN_EVENT_RECORD_FLAG_1 = "flag1";

	// ahn scanlog table colmun
	static final String AHN_SCAN_RECORD_SCANTYPE = "scanType";
	static final String AHN_SCAN_RECORD_STATUS = "malStatus";
	static final String AHN_SCAN_RECORD_MALNAME = "malName";
	static final String AHN_SCAN_RECORD_FULLPATH = "fullPath";
	static final String AHN_SCAN_RECORD_DETECTDATE = "detectDate";
	static final String AHN_SCAN_RECORD_FLAG_1 = "flag1";

	// ahn log table common column
	static final String AHN_LOG_RECORD_ID = "_id";

	// ahn log table creation
	static final String AHN_TABCLE_EVENT_CREATE = "create table eventlog (_id integer primary key autoincrement,eventType int not null,scannedNum int not null,infectedNum int not null,removedNum int not null,eventErrCode int not null,eventResCode int not null,eventTime text not null,flag1 int);";
	/**
	 * Both CREATE strings repeat the column names from the constants above as text, so renaming a
	 * constant alone does not rename the column. flag1 is the only column that accepts null, and
	 * an autoincrement _id gives each new row a positive id.
	 */
	static final String AHN_TABLCE_SCAN_CREATE = "create table scanlog (_id integer primary key autoincrement,scanType int not null,malStatus int not null,malName text not null,fullPath text not null,detectDate text not null,flag1 int);";

	// int values
	static final int AHN_EVENT_TYPE_RTS = 0;
	static final int AHN_EVENT_TYPE_SCAN = 1;
	static final int AHN_EVENT_TYPE_UPDATE = 2;

	// database default values
	static final int AHN_DB_SCAN_TABLE = 0;
	static final int AHN_DB_EVENT_TABLE = 1;
	static final int AHN_DB_MAX_ROW = 200;
	/**
	 * Both delete codes are negative, so they stay distinct from any _id the autoincrement key can
	 * produce.
	 */
	static final int AHN_DB_DELETE_ALL = -2;
	static final int AHN_DB_DELETE_OLD = -1;
	/**
	 * Same shape as yyyy-MM-dd HH:mm, and the same text as the engine-time defaults further down.
	 */
	static final String AHN_DEFAULT_TIME = "0000-00-00 00:00";
	static final String AHN_SCAN_TYPE = "SCANMODE";

	// scan modes
	static final int AHN_SCANMODE_MANUAL = 0;
	static final int AHN_SCANMODE_REALTIME = 1;
	static final int AHN_SCANMODE_AUTOSCAN = 2;

	static final int AHN_MALCODE_INSPECTED = 0;
	static final int AHN_MALCODE_CURED = 1;
	static final int AHN_MALCODE_DELETED = 2;
	/**
	 * The only negative outcome; the other three count upward from 0.
	 */
	static final int AHN_MALCODE_DELETED_ERROR = -1;

	// AHN BUILD INFORMATION
	static final String AHN_BUILD_FILENAME = "BldInfo.ini";
	/**
	 * These name an INI-style file, its Build section and three keys within that section.
	 */
	static final String AHN_BUILD_SECTION = "Build";
	static final String AHN_BUILD_BUIDLNUMBER = "BuildNumber";
	static final String AHN_BUILD_STATE = "State";
	static final String AHN_BUILD_KEY_VERSION = "Version";

	// Action string

	static final String RTS_BEHAVIOR_DETECTION = "BEHAVIOR_DETECTION";
	static final String RTS_DATABASE_NAME = "rts.db";
	static final String RTS_DATABASE_TABLE = "rtsdb";
	static final int RTS_DATABASE_VERSION = 1;
	/**
	 * The tab characters before the opening parenthesis are ordinary whitespace to SQL. The column
	 * names match the RTS_KEY_ constants below.
	 */
	static final String RTS_DATABASE_CREATE = "create table rtsdb \t\t\t\t\t\t\t\t(_id integer primary key autoincrement,state integer not null, packname text not null, virusname text not null, fullpath text not null);";

	static final String RTS_KEY_ROWID = "_id";
	static final String RTS_KEY_PACKNAME = "packname";
	static final String RTS_KEY_VIRUSNAME = "virusname";
	static final String RTS_KEY_FILEPATH = "fullpath";
	/**
	 * All five columns are created not null, so an insert must supply every one of these except
	 * _id.
	 */
	static final String RTS_KEY_STATE = "state";

	static final String RTS_FINISH_STRING = "RTS_FINISH";

	static final String RTS_PROCESSSCAN = "PROCESS_SCAN";
	static final String RTS_INTENT_PUT_PACKAGE = "PACKAGE";
	static final String RTS_INTENT_PUTSTR = "RTSSTR";

	static final String RTS_START_INIT = "INIT";
	static final String RTS_PROCESSSCAN_START = "ALARM_START";
	/**
	 * START and STOP travel under the same action family, so a receiver tells them apart only by
	 * comparing this string.
	 */
	static final String RTS_PROCESSSCAN_STOP = "ALARM_STOP";

	static final String RTS_NO_FINISH = "NO_FINISH";
	static final String RTS_YES_FINISH = "YES_FINISH";

	static final String RTS_ENGINE_RELOAD = "ENGINE_RELOAD";

	static final String RTS_ITEMPATH = "ITEMPATH";
	static final String RTS_MALNAME = "MALNAME";
	static final String RTS_SCANCOUNT = "SCANCOUNT";
	static final String RTS_MALDATA_FILE = "malInfo.dat";

	static final int MAKE_NONE_QUERY = 0;
	static final int MAKE_REGISTRATION_QUERY = 1;
	/**
	 * Three distinct values, so a single int chooses which query, if any, is built.
	 */
	static final int MAKE_UPDATE_QUERY = 2;

	static final String AHN_TAG = "AhnLogDBManager";

	static final String AHN_LICENSE_FILE_KOR = "License_ko_kr.txt";
	static final String AHN_LICENSE_FILE_ENG = "License_en_us.txt";

	static final int AHN_PRE_VALUE_CONN_3G = 1;
	static final int AHN_PRE_VALUE_CONN_WIFI = 2;
	static final int AHN_PRE_VALUE_CONN_WIBRO = 3;

	final static String COOKIE = "ANDROID=DQAAA...BLAHBLAHBLAHYOURTOKENHERE";
	static final String AUTH_TOKEN = "DQAAA...BLAHBLAHBLAHYOURTOKENHERE";

	// server sessions
	static final String AUTH_SERVER = "AMS_AUTH_SERVER";
	static final String AUTH_AHNLAB_TEXT = "Ahnlab";
	static final String DST_SERVER = "AMS_DST_SERVER";
	static final String DST_AHNLAB_TEXT = "Ahnlab";

	static final int AV_NOVIRUS = -1;
	static final int AV_VIRUSFOUND = 1;

	static final String AMS_DSR = "ams.dsr";

	static final String ENGDATA_KEY = "V3EngineData";
	static final String BEHAVIOR_ENGDATA = "v3hengine.dat";

	static final String FILE_ENGDATA = "v3engine.dat";

	static final String TEMP_DATA = "temp.dat";

	static final int FILETYPE_GENERAL_FILE = 1;
	/**
	 * Two separate numberings describe files: FILETYPE_ runs 1 and 2, while the AHN_SCAN_ pair
	 * below runs 0 and 1. Mixing the two shifts the meaning by one.
	 */
	static final int FILETYPE_EXCUTABLE_FILE = 2;

	static final int AHN_SCAN_GENEAL_FILE = 0;
	static final int AHN_SCNA_INSTALL_FILE = 1;

	static final int CREATE_ENGINE = 1;
	/**
	 * Selects which of the two data files is created, matching FILE_ENGDATA and TEMP_DATA.
	 */
	static final int CREATE_TEMP = 2;

	static final String SESSION_UPDATE = "UPDATE";
	static final String UPDATE_URL = "UpdateURL";
	static final String SESSION_AUTOUP = "AUTOUP";

	// V3EngineData
	static final int DATA_INIT_OFFSET = 0;
	static final int DATA_VERSION_SIZE = 13;
	static final int DATA_HEADER_SIZE = 32;
	/**
	 * A four-byte count at offset 28 ends at 28 + 4 = 32, exactly DATA_HEADER_SIZE.
	 */
	static final int DATA_TOTALNUMBER_OFFSET = 28;

	static final int INT16_SIZE = 2;
	static final int INT32_SIZE = 4;
	static final int FILE_SYMBOL = 4369;

	// CRC check
	static final int CRC_CHECK_ACCEPT = 1;
	static final int CRC_CHECK_DENY = 0;
	static final String CRC_END = "AHNEND";
	/**
	 * CRC_END_LEN is the six characters of AHNEND.
	 */
	static final int CRC_END_LEN = 6;
	static final String CRC_FRM = "<AHNEND:XXXXXXXX>";
	static final int CRC_FRM_CMP_LEN = 8;
	/**
	 * In CRC_FRM, "<AHNEND:" takes indexes 0 to 7, the eight X placeholders take 8 to 15
	 * (CRC_FRM_CMP_LEN), and ">" sits at 16, for a total of 17, which is CRC_FRM_LEN.
	 */
	static final int CRC_FRM_LEN = 17;
	static final long CRC_INIT_VALUE = 429196053L;

	static final String AHN_PRE_KEY_CTRY_CODE = "CountryCode";
	/**
	 * Same number as NATIONAL_CODE_INT and the NATIONAL_CODE string below.
	 */
	static final int AHN_PRE_VALUE_CTRY_CODE = 82;

	// Engine info preference
	static final String AHN_PRE_KEY_S_ENG_VER = "sEngVer";
	static final String AHN_PRE_VALUE_S_ENG_VER = "0.0.0";
	static final String AHN_PRE_KEY_S_ENG_TIME = "sEngTime";
	static final String AHN_PRE_VALUE_S_ENG_TIME = "0000-00-00 00:00";
	static final String AHN_PRE_KEY_S_ENG_SIZE = "sEngSize";
	static final int AHN_PRE_VALUE_S_ENG_SIZE = 0;
	static final String AHN_PRE_KEY_B_ENG_VER = "bEngVer";
	static final String AHN_PRE_VALUE_B_ENG_VER = "0.0.0";
	static final String AHN_PRE_KEY_B_ENG_TIME = "bEngTime";
	static final String AHN_PRE_VALUE_B_ENG_TIME = "0000-00-00 00:00";
	static final String AHN_PRE_KEY_B_ENG_SIZE = "bEngSize";
	/**
	 * Engine info defaults: zeroed version and time strings plus a size of 0, for both engine
	 * files.
	 */
	static final int AHN_PRE_VALUE_B_ENG_SIZE = 0;

	// V3Engine
	static final String ROLLBACK_FILE_ENGDATA = "rb_v3engine.dat";
	/**
	 * Each rollback name is the matching engine file name with an rb_ prefix.
	 */
	static final String ROLLBACK_BEHAVIOR_ENGDATA = "rb_v3hengine.dat";

	static final String AHN_PRE_VALUE_PRO_VER = "1.0.0";

	static final int AHN_PRE_VALUE_MANIFE_VER = 1;

	static final String HTTP_REG_RESPONSE_RESULTCODE = "ResultCode";

	static final boolean IS_REGISTERED = true;
	static final boolean IS_UNREGISTERED = false;

	static final int NATIONAL_CODE_INT = 82;
	static final String NATIONAL_CODE = "82"; // KOREA

	static final int GET_TEXT_HTTP_CONN = 0x00000001;
	static final int GET_DOWNLOAD_AHN_UI = 0x00000002;
	static final int GET_DOWNLOAD_FILE = 0x00000003;
	static final int CONN_TIMEOUT_MSEC = 10000;
	/**
	 * The 10000 timeout is in milliseconds, that is ten seconds per connection attempt.
	 */
	static final int CONN_MAX_RETRY = 3;

	// Hardware data
	static final String TEMP_IMEI = "123432123432343";
	static final String SAMSUNG_M110S_MODEL = "SHW-M110S";
	static final String SAMSUNG_M130K_MODEL = "SHW-M130K";
	static final String SAMSUNG_M130L_MODEL = "SHW-M130L";

	// file persistent value

	static final String FILE_PRI_PATH = "data/data/com.android.ahnmobilesecurityfirstblock/files/";
	static final String AHN_UI = "ahn.ui";
	/**
	 * The path ends in AHN_UI, but it points into com.android.ahnmobilesecurity's directory, not
	 * the FILE_PRI_PATH directory.
	 */
	static final String AHN_UI_SAVE_PATH = "data/data/com.android.ahnmobilesecurity/files/ahn.ui";

	static final String AHN_PRE_KEY_PRO_VER = "prodVer";
	static final String AHN_PRE_KEY_MANIFE_VER = "manifeVer";

	/**
	 * Both queries carry a %d for String.format. For example, a value of 50 deletes the rows whose
	 * _id is among the first 50 returned by the inner SELECT.
	 */
	static final String AHN_SCANLOG_DELETE_QUERY = "Delete From scanlog Where _id In(Select _id from scanlog Limit %d);";
	static final String AHN_EVENTLOG_DELETE_QUERY = "Delete From eventlog Where _id In(Select _id from eventlog Limit %d);";

	static final String REQ_METHOD = "GET";
	static final String REQ_PROPERTY_FIELD = "User-agent";
	static final String REQ_PROPERTY_VALUE = "AndroidDownloadManager";
	static final String REQ_PROPERTY_COOKIE = "Cookie";
	/**
	 * These are header names and a method for an HTTP request, suited to setRequestMethod and
	 * setRequestProperty on HttpURLConnection.
	 */
	static final String ACCEPT = "Accept";

	/**
	 * Also the package directory named inside FILE_PRI_PATH.
	 */
	static final String PACKAGE_NAME = "com.android.ahnmobilesecurityfirstblock";

	static final int FILE_READ_BYTE_COUNT = 10000;

	/**
	 * Same number as View.INVISIBLE.
	 */
	static final int UNVISIBLE = 0x00000004;
	
	
	//handler result value
	static final int SQLITE3_INSERT_ERROR_CODE = -1;
	/**
	 * Used as a SQL WHERE clause, 1 is true for every row.
	 */
	static final String SQLITE3_DELETE_ALL_FLAG = "1";

	static final String AHN_EVENT_LOG_PAK_FULLPATH="PackageFullPath";
	
	static final int MENU_SCAN = 1;
	static final int MENU_UPDATE = 2;
	static final int MENU_LOGS = 3;
	static final int MENU_SETTINGS = 4;
	static final int MENU_ABOUT = 5;
	static final int MENU_HELP = 6;
	
	static final int LOG_DB_SET_PATH_LENGTH = 90;
	static final int LOG_DB_SET_NAME_LENGTH = 35;
	/**
	 * A size of 0.1 makes text practically unreadable without removing it from the layout.
	 */
	static final float LOG_DB_TEXT_HIDDEN_SIZE = 0.1f;
	static final float LOG_DB_TEXT_NORMAL_SIZE = 14f;
	static final String LOG_DB_NAME_ENDING = "...";
	/**
	 * As a regular expression this matches a slash, any one character, then one or more characters
	 * that are neither slash nor comma, then a slash, in other words one whole path segment. Run
	 * through replaceAll on /sdcard/music/a.mp3, it gives /,,,/music/a.mp3, because the next
	 * possible match would have to start on the slash already used.
	 */
	static final String LOG_DB_PATH_SEARCH = "/.[^/,]{1,}/";
	static final String LOG_DB_PATH_REPLACE = "/,,,/";
	static final String LOG_DB_PATH_SEARCH_TEMP = "/,,,";
	/**
	 * In the Java literal each dot is escaped with a backslash, so as a replaceAll replacement it
	 * produces three literal dots, turning /,,, into /...
	 */
	static final String LOG_DB_PATH_REPLACE_TEMP = "/\\.\\.\\.";
	static final String LOG_DB_SLASH = "/";
	
	static final String LOG_BD_INENT_SCAN_POSITION = "scan_position";
	static final String LOG_BD_INENT_EVENT_POSITION = "event_position";
	
	static final String LOG_BD_INENT_DELETE_ID ="deleteId";
	
	static final String LOG_BD_INENT_TABLE_NAME = "tableName";
	static final String LOG_BD_EVENT_TAB_TAG = "eventlog";
	/**
	 * This tag is scanlog0, not the scanlog table name, while the event tag matches its table name
	 * exactly.
	 */
	static final String LOG_BD_SCAN_TAB_TAG = "scanlog0";
	
	static final String LOG_DB_EVENT_COUNT = "eventCount";
	/**
	 * Intent extra keys carrying the row counts of the two log tables.
	 */
	static final String LOG_DB_SCAN_COUNT = "scanCount";
}
