package com.android.ahnmobilesecurityfirstblock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.FutureTask;

public class AhnScanView extends Activity {

	private String mFileName  = null; // 스캔 시 사용될 파일이름
	private String mAbsolutePath = null;
	private TextView mFilePathNameTxt = null; // 전체 스캔 UI 순서에 따라 scanning... 또는 설치된 어플 리스트 목록이 저장될 문자열
	private TextView mFilePathTxt = null; // 스캔 중인 파일의 Absolute Path가 저장될 문자열
	private TextView mScannedCount = null; // 스캔된 총 파일의 개수가 저장될 문자열
	private TextView mDetectCount = null; // 검출된 악성 파일의 개수가 저장될 문자열
	private Handler mUIHandler = null; // UI Thread를 위한 핸들러
	private Handler mListHandler = null; // 악성파일 Listview를 위한 Handler
	private AhnAVEngine mAVEngine = null;
	private ListView mScanResultList = null;
	private AhnIconListAdapter mCustomList = null;
	private ProgressBar mProgressBar;
	private Button mDelAllBtn;
	private AhnPreferManager mPreMgr; // 환경설정 파일 관리 객체
	private ArrayList<Integer> mIndexArray ; // 악성파일 INDEX 저장될 ArrayList
	private TextView mTitleLeft;
	private TextView mTitleRight;
	
	// 팝업 클래스
	private AlertDialog mAlert = null;
	private AlertDialog mSDInsertAlert = null;
	private AlertDialog mSDEjectAlert = null;
	
	private int mScanCount = 0;// 스캔 진행 파일 카운트
	private int mMalwareCount = 0; // 검출된 전체 악성 파일 개수
	private int mRemovedCount = 0; // 삭제된 악성 파일 개수
	private int mRecursiveCount = 0;// 재귀호출 카운트 변수
	private int mEventLogIndex = 0; // 로그 DB에 삽입 후 로그 구분을 위한 변수
	private int mScanState = AhnCommon.AHN_SCAN_CONTINUE;// 스캔상태 저장 변수 (일시정지 상태 또는 재개상태)
	private int mIsScanComplete = 0; // 스캔 완료 여부를 저장 변수
	private int mScanType = AhnCommon.AHN_PRE_ALL_FILES; // 수동검사 타입 변수
	private int mInsertStorage = 0; // 스캔 시 외부저장장치 삽입 상태 변수
	private boolean mScanRunning = false; // 스캔의 상태를 정의하는 변수
	// True from mainProcessing until the scan thread or the screen (closeScan) ends, whichever is
	// first. engineClose closes the engine only on the second of the two, when nothing uses it any
	// more, and a scan thread that finds it cleared ends in threadWaiting().
	private volatile boolean mScanAlive = false;
	/**
	 * Thread가 스캔을 위해 실행하는 Runnable 객체
	 */
	private Runnable doBackgoundThread = new Runnable() {
		// 설치 어플 스캔을 위한 Thread
		public void run() {
			// 스캔 동작 변수
			mScanRunning = true;
			// 수동 파일검사 준비 상태 진입
			mPreMgr.setIntValue("AHN_PRE_SCAN_STATE", 17);
			try {
				installAppListScan();

				// 설치 어플 검사 후 파일 검사 동작
				if(AhnCommon.AHN_PRE_ALL_FILES == mScanType || AhnCommon.AHN_PRE_INSERT_SD_RESCAN == mInsertStorage
						|| AhnCommon.AHN_PRE_INSERT_SD_OVEREVENT == mInsertStorage) {
					File aDirectory = new File("/");
					fileScan(aDirectory.listFiles());
				}
			} catch (CancellationException e) {
				// threadWaiting() ends the scan here once the screen is destroyed.
			} finally {
				engineClose();
			}
		}
	};
	/**
	 * 스캔 진행 정보를 UI에 표시하기 위한 Runnable 객체
	 */
	private Runnable doUpdateFilePath = new Runnable() {
		public void run() {
			// 파일 패스, 검색 된 파일 개수, 검출 된 파일 개수 출력
			mFilePathTxt.setText(mFileName);
			mScannedCount.setText(String.valueOf(mScanCount));
			mDetectCount.setText(String.valueOf(mCustomList.getCount()));
			// Completion is detected on the UI thread. It needs both no active fileScan nesting
			// and mScanState AHN_SCAN_COMPLETE. The app-only path in installAppListScan reaches
			// this with mRecursiveCount still 0 because fileScan never ran.
			if ((mRecursiveCount == 0) && ((AhnCommon.AHN_SCAN_COMPLETE == mScanState))) {
				// 파일 스캔이 끝났을 시 스캔 중지 및 최종 로그 및 화면 전환
				mScanRunning = false;
				mIsScanComplete = 1;
				scanResultChangeLayout();
			}
		}
	};

	/**
	 * 악성 파일리스트 ListView 갱신을 위한 Runnable 객체
	 */
	private Runnable doUpdateList = new Runnable() {
		public void run() {
			mCustomList.notifyDataSetChanged();
		}

	};

	/**
	 * 스캔 뷰 생성 시 호출되는 메소드
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ahnscan);
		getWindow().setFeatureInt
		(Window.FEATURE_CUSTOM_TITLE, R.xml.custom_title);
		mTitleLeft = findViewById(R.id.left_text);
		mTitleRight = findViewById(R.id.right_text);
		mTitleLeft.setText(R.string.COMMON_PRODUCT_NAME);
		mTitleRight.setText(R.string.HOME_MENU_MNU01);
		setContentView(R.layout.ahnscan);
		// Must run before initScanValue(), which sets the visibility of mDelAllBtn.
		buttonControl();
		getV3EngineData();
		// 엔진 초기화 동작
		int ret = engineDataLoad();
		// 1 is the engine's success code. Any other value is passed to errDisplayDialog, and no
		// scan thread is started.
		if (1 == ret) {
			initScanValue();
			// The event log row is inserted before the scan starts, and its index is kept in
			// mEventLogIndex. updateEventManualLog later overwrites that same row with the final
			// counts.
			insertEventLogDB();
			mainProcessing();
		} else {
			errDisplayDialog(ret);
		}
	}

	/**
	 * 메모리카드 저장소 장착 관련 Broadcast 수신 호출
	 */
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		mInsertStorage = getIntent().getIntExtra
				("AHN_PRE_RTS_INSERT_SD",0);
		// 메모리카드 저장소 언마운트 시 스캔동작 처리
		if(AhnCommon.AHN_PRE_INSERT_SD_OVEREVENT == mInsertStorage) {
			updateEventManualLog(false);
			finish();
		}
	}
	
	/**
	 * 스캔 뷰 실행 시 호출되는 메소드
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * 스캔 뷰 재개 시 호출되는 메소드
	 */
	@Override
	public void onRestart() {
		super.onRestart();
		// Re-reads the adapter items when the activity returns, and refreshes the detection count
		// to match.
		mCustomList.reflashListItem();
		mCustomList.notifyDataSetChanged();
		mDetectCount.setText(String.valueOf(mCustomList.getCount()));
	}

	/**
	 * 스캔 뷰 활성화 시 호출되는 메소드 
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 스캔 뷰 비활성화 시 호출되는 메소드 
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 스캔 뷰 중지 시 호출되는 메소드
	 */
	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * 스캔 뷰 종료 시 호출되는 메소드
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		closeScan();
	}
	
	private void closeScan() {
		// 엔진 종료
		engineClose();
		if(mAlert != null) {
			mAlert.dismiss();
		}
		if(mSDInsertAlert != null) {
			mSDInsertAlert.dismiss();
		}
		if(mSDEjectAlert != null) {
			mSDEjectAlert.dismiss();
		}
		// Clears the flag so a running scan stops at its next threadWaiting(). engineClose() above
		// has woken a paused one there, and either way the scan thread ends.
		if(mScanRunning) {
			// 스캔 일시 중지
			scanPause();
		}
		if(mUIHandler != null) {
			// UI 핸들러 중지
			mUIHandler.removeCallbacks(doUpdateFilePath);
		}
		if(mListHandler != null) {
			// 악성파일 리스트 핸들러 중지
			mListHandler.removeCallbacks(doUpdateList);
		}
	}

	private boolean getV3EngineData() {
		boolean result = false;

			// 기존버전 정보 및 최신버전 정보 확인
			AhnPreferManager pref = new AhnPreferManager(this);
			try (InputStream fIn = getAssets().open("v3engine.dat")) {

				BufferedInputStream bis = new BufferedInputStream(fIn);
				DataInputStream inputFile = new DataInputStream(bis);

				// 엔진 전체 사이즈 구하기.
				int asize = inputFile.available();
				// The mark covers the whole stream, so each reset() below can re-read the asset
				// from the start.
				inputFile.mark(asize);
				byte[] engData = new byte[asize];
				inputFile.read(engData, 0, asize);
				int chunkOffset = 16;
				// 엔진 생성일자 구하기.
				int mYear = byteArrayToInt(engData, chunkOffset, AhnCommon.INT16_SIZE);
				chunkOffset += AhnCommon.INT16_SIZE;
				int mMonth = byteArrayToInt(engData, chunkOffset, AhnCommon.INT16_SIZE);
				chunkOffset += AhnCommon.INT16_SIZE;
				int mDay = byteArrayToInt(engData, chunkOffset, AhnCommon.INT16_SIZE);
				chunkOffset += AhnCommon.INT16_SIZE;
				int mHour = byteArrayToInt(engData, chunkOffset, AhnCommon.INT16_SIZE);
				chunkOffset += AhnCommon.INT16_SIZE;
				int mMinute = byteArrayToInt(engData, chunkOffset, AhnCommon.INT16_SIZE);
				String engTime = String.valueOf(mYear) + "-"
						+ String.format("%02d", mMonth) + "-"
						+ String.format("%02d", mDay) + " "
						+ String.format("%02d", mHour) + ":"
						+ String.format("%02d", mMinute);
				long timeToLong = getTimeToLong(engTime);
				// 기 설치된 엔진보다 새로운 엔진인 경우
				if (timeToLong > getTimeToLong(pref.getStringValue("sEngTime","0000-00-00 00:00"))) {

					inputFile.reset();
					engData = new byte[asize];
					inputFile.read(engData, 0, asize);
					try (FileOutputStream fOut = openFileOutput("v3engine.dat",
							MODE_PRIVATE)) {
						fOut.write(engData);
					}
					// Recorded only once the copy is written, so a failed copy is tried again.
					// 엔진 사이즈 저장.
					pref.setIntValue("sEngSize", asize);
					// 엔진 생성일 저장.
					pref.setStringValue("sEngTime", engTime);
					// 엔진 버전 저장.
					inputFile.reset();
					engData = new byte[asize];
					inputFile.read(engData, 0, asize);
					chunkOffset = 2;
					// The version is the 13 bytes starting at offset 2, decoded with the platform
					// default charset.
					pref.setStringValue("sEngVer",
							new String(engData, chunkOffset, AhnCommon.DATA_VERSION_SIZE));
				}
				inputFile.close();
				bis.close();
				fIn.close();
				result = true;

			} catch (Exception e) {
				result = false;
			}

		return result;
	}

	private int byteArrayToInt(byte[] b, int offset, int length) {
		int val = 0;
		if (AhnCommon.INT16_SIZE == length) {
			// Little-endian. Both bytes are masked, so the 2-byte result is unsigned, 0..65535.
			val = ((b[offset + 1] & 0xff) << 8) + (b[offset] & 0xff);
		} else if (AhnCommon.INT32_SIZE == length) {
			// The top byte is not masked, so it sign-extends and a 4-byte value can come out
			// negative. Any length other than 2 or 4 returns 0.
			val = (b[offset + 3] << 24) + ((b[offset + 2] & 0xff) << 16)
					+ ((b[offset + 1] & 0xff) << 8) + ((b[offset] & 0xff));
		}

		return val;
	}

	private long getTimeToLong(String stringTime) {


		long timeToLong = 0;
		try {
			DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// The sentinel is checked before parsing and always maps to 0. An unparsable string
			// also returns 0 because the exception is swallowed.
			if (stringTime.equals("0000-00-00 00:00")) {
				timeToLong = 0;
			} else {
				Date date = formatter.parse(stringTime);
				timeToLong = date.getTime();
			}
		} catch (ParseException e) {
		}

		return timeToLong;
	}
	/**
	 * 스캔 동작 내 필요한 변수 초기화 동작
	 */
	private void initScanValue() {
		// 스캔 동작 후 스캔 정보가 출력될 TextView 변수 설정
		mProgressBar = findViewById(R.id.progress_bar);
		mProgressBar.setIndeterminate(true);
		mFilePathNameTxt = findViewById(R.id.scanning);
		mFilePathTxt = findViewById(R.id.filePath);
		mScannedCount = findViewById(R.id.scanCount);
		mDetectCount = findViewById(R.id.detectCount);
		mPreMgr = new AhnPreferManager(this);
		mCustomList = new AhnIconListAdapter(this, mDetectCount, AhnCommon.AHN_SCANMODE_MANUAL);
		mScanResultList = findViewById(R.id.scanResultList);
		mScanResultList.setAdapter(mCustomList);

		mUIHandler = new Handler();
		mListHandler = new Handler();
		mIndexArray = new ArrayList<Integer>();
		mDelAllBtn.setVisibility(View.INVISIBLE);
		mScanType = mPreMgr.getOptionValue("ScanType");
		mInsertStorage = getIntent().getIntExtra("AHN_PRE_RTS_INSERT_SD",0);
		if (AhnCommon.AHN_PRE_INSERT_SD_RESCAN == mInsertStorage) {
			Toast toast = Toast.makeText(this, getResources().getString(R.string.SCAN_MESG02_DES04), Toast.LENGTH_LONG);
			toast.show();
		}
	}

	private void buttonControl() {

		Button cancelBtn = findViewById(R.id.cancelBtn);
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 스캔 중지
				scanPause();
				scanCancel();
			}

		});

		mDelAllBtn = findViewById(R.id.delAllBtn);
		mDelAllBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mCustomList.getCount() > 0) {
				manualScanDeleteAllDialog();
				}
			}
		});

	}


	private void reStartManualScan() {
		mInsertStorage = getIntent().getIntExtra("AHN_PRE_RTS_INSERT_SD",0);
		if (AhnCommon.AHN_PRE_INSERT_SD_RESCAN == mInsertStorage) {
			// 외부 저장장치 삽입 시 스캔 중지
			scanPause();
			Toast toast = Toast.makeText(this, getResources().getString(R.string.SCAN_MESG02_DES04), Toast.LENGTH_LONG);
			toast.show();
			reScanDataInit();
		} else if (AhnCommon.AHN_PRE_INSERT_SD_OVEREVENT == mInsertStorage) {
			// 외부 저장장치 제거 시 스캔 종료
			ejectStorageScanExitDialog();
		}
	}

	/**
	 * 엔진 컨텍스트 생성 호출 메소드
	 */
	private int engineDataLoad() {
		mAVEngine = new AhnAVEngine();
		return mAVEngine.initializeContext();
	}

	/**
	 * 엔진 컨텍스트 종료 호출 메소드
	 * Called by closeScan and by the scan thread as it ends: only the second of the two closes the
	 * engine, and a paused scan thread is woken so that it ends.
	 */
	private synchronized void engineClose() {
		if (!mScanAlive) {
			mAVEngine.closeContext();
		}
		mScanAlive = false;
		notifyAll();
	}

	/**
	 * 수동 스캔 Thread 생성 및 실행 메소드
	 */
	private void mainProcessing() {
		// Prevents a second scan thread while one is running. Callers that restart a scan clear
		// mScanRunning first, as reStartManualScan does through scanPause().
		if (!mScanRunning) {
			mScanAlive = true;
			Thread thread = new Thread(null, doBackgoundThread, "Background");
			thread.start();
		}
	}

	/**
	 * 파일검사 실행 메소드
	 */
	private void fileScan(File[] files) {
		
		
		int[] scanResult = null;
		// Counts how deep the walk is nested. Both branches below decrement it again, including a
		// directory whose listFiles() returned null, so it returns to zero only when the outermost
		// call finishes.
		mRecursiveCount++;
		threadWaiting();

		// 디렉토리 파일 검사
		if (files != null) {
			for (File currentFile : files) {
			threadWaiting();
				
				try {
					mAbsolutePath = currentFile.getAbsolutePath();
					mFileName = currentFile.getCanonicalPath();
				} catch (IOException error) {
				}
				
				// 시스템 가상 디렉토리 및 링크 파일은 검사 제외
				if(mFileName.equals("/sys") || mFileName.equals("/proc") || mFileName.equals("/dev")) continue;
				// Skips entries whose canonical path differs from their absolute path, such as
				// symbolic links, so the walk does not revisit directories through a link.
				if (!mAbsolutePath.equals(mFileName)) {
					continue;
				}
				
				threadWaiting();
				if (currentFile.isDirectory()) {
					// 읽어들인 파일 중 디렉토리일 경우 재귀호출
					fileScan(currentFile.listFiles());
				} else if ((currentFile.canRead()) && (currentFile.isFile()) && (currentFile.length() > 0)) {
					mScanCount++;
					scanResult = new int[1];
					mAVEngine.checkFile(mFileName, scanResult);
					if (scanResult[0] == AhnCommon.AV_VIRUSFOUND) {
						saveMalwareInfo(AhnCommon.AHN_SCAN_GENEAL_FILE, mFileName);
					}
					scanResult = null;
					mUIHandler.post(doUpdateFilePath);
					System.gc();
				}
			}
			
			mRecursiveCount--;
			// Only the outermost call reaches zero here. It marks the scan finished (mScanState =
			// AHN_SCAN_COMPLETE) and lets doUpdateFilePath switch the layout on the UI thread.
			if (mRecursiveCount == 0) {
				// 스캔 완료 동작 UI 핸들러 등록
				scanPause();
				mScanState = AhnCommon.AHN_SCAN_COMPLETE;
				mUIHandler.post(doUpdateFilePath);
			}
		} else {
			mRecursiveCount--;
		}
	}

	/**
	 * 설치된 어플 검사 메소드
	 */
	private int installAppListScan() {

		int ret = 1;
		int[] scanResult;
		scanResult = new int[1];

		PackageManager pckManager = getPackageManager();
		// 스캔 상태 변수 스캔상태로 초기화
		mScanState = AhnCommon.AHN_SCAN_CONTINUE;
		// 시스템에 설치되어 있는 패키지의 정보를 List타입으로 Return 함
		List<ApplicationInfo> packageList = pckManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

		if (packageList == null) {
			ret = -1;
		}

		for (ApplicationInfo appInfo : packageList) {
			threadWaiting();
			// Only packages without FLAG_SYSTEM are checked. The same one-element array is reused
			// for every package, and checkFile writes 1 into element 0 on a detection.
			if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				mScanCount++;
				// 검색을 통한 설치된 어플리케이션의 SourceDir 추출 저장
				mFileName = appInfo.sourceDir;
				mAVEngine.checkFile(mFileName, scanResult);
				if (scanResult[0] == AhnCommon.AV_VIRUSFOUND) {
					saveMalwareInfo(AhnCommon.AHN_SCNA_INSTALL_FILE, appInfo.packageName);
				}

				mUIHandler.post(doUpdateFilePath);
				ret = 1;
				System.gc();
			}
		}

		// This is the app-only completion path. It must set mScanState to AHN_SCAN_COMPLETE
		// before posting so doUpdateFilePath switches to the result layout.
		if(AhnCommon.AHN_PRE_EXE_FILES == mScanType && mInsertStorage == 0) {
			scanPause();
			mScanState = AhnCommon.AHN_SCAN_COMPLETE;
			mUIHandler.post(doUpdateFilePath);
		}

		return ret;
	}

	/**
	 * Blocks the scan thread on this activity's monitor while mScanRunning is false. scanResume()
	 * sets the flag and calls notifyAll() on the same monitor, and the flag is tested again under
	 * it, so a resume just before wait() is not missed. A pause therefore takes effect only at the
	 * next call here, between files or packages, not in the middle of checkFile. Once the screen
	 * is destroyed (closeScan), the scan ends here with a CancellationException.
	 */
	private void threadWaiting() {
		if (!mScanRunning) {
			try {
				synchronized (this) {
					while (!mScanRunning && mScanAlive) {
						wait();
					}
				}
			} catch (Exception e) {

			}
		}
		if (!mScanAlive) {
			throw new CancellationException();
		}
	}

	/**
	 * 검출된 악성코드 정보를 저장하는 메소드
	 * @param aFileType - 검출된 악성파일의 종류(1 : 어플파일, 0 : 일반파일)
	 * @param aItemPath - View 삽입을 위한 오브젝트 경로(패키지명 또는 전체 파일 경로)
	 */
	private void saveMalwareInfo(int aFileType, String aItemPath) {
		ImageView getImg;

		mMalwareCount++;

		// 악성파일 정보를 저장할 MalwareInfo 객체 생성
		final MalwareInfo item = new MalwareInfo();

		item.fileType = aFileType;
		item.status = AhnCommon.AHN_MALCODE_INSPECTED;
		item.malName = mAVEngine.getMalwareName();

		item.itemPath = aItemPath;

		item.malInfo = mCustomList.displayMalInfo(item.malName, AhnCommon.AHN_MALCODE_INSPECTED, mFileName);

		// 설치 어플 정우 어플 아이콘 파일 일반 파일의 경우 디폴트 이미지 파일 추출
		if (AhnCommon.AHN_SCNA_INSTALL_FILE == aFileType) {
			// May be null when the package is not found. The item is then added with a null icon.
			getImg = getApplicationIcon(aItemPath);
		} else {
			getImg = getGenealIcon();
		}

		item.appIcon = getImg;

		// The item joins the list on the UI thread together with its notification, so the
		// ListView never lays out a list that changed behind its back. The scan waits for it, so
		// the list is complete before the scan can be seen as finished.
		FutureTask<Void> addItem = new FutureTask<Void>(new Runnable() {
			public void run() {
				// 리스트 객체에 추가
				mCustomList.addListItem(item);
				// 악성파일 정보 ListView 갱신
				doUpdateList.run();
			}
		}, null);
		mListHandler.post(addItem);
		try {
			addItem.get();
		} catch (Exception e) {
		}

		insertScanLogDB(mAVEngine.getMalwareName(), mFileName, aFileType);
		getImg = null;
		System.gc();
	}

	/**
	 * 패키지명에 해당하는 어플 아이콘 이미지를 리턴하는 메소드
	 * @return ImageView 형식의 어플 아이콘 이미지 (패키지를 찾지 못하면 null)
	 */
	private ImageView getApplicationIcon(String packageName) {
		ImageView appIcon = new ImageView(this);
		PackageManager pm = getPackageManager();
		try {
			appIcon.setImageDrawable(pm.getApplicationIcon(packageName));
		}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			appIcon = null;
		}
		return appIcon;
	}

	/**
	 * 파일명에 해당하는 일반 아이콘 이미지를 리턴하는 메소드
	 * @return ImageView 형식의 일반 파일 아이콘 이미지
	 */
	private ImageView getGenealIcon() {
		ImageView imgView = new ImageView(this);
		imgView.setImageResource(R.drawable.threat_file);
		return imgView;
	}

	/**
	 * 검사 결과 화면 타이틀로 변경하기 위한 메소드
	 */
	private void scanResultChangeTitle() {
		mTitleRight.setText(R.string.SCAN_RSLT_TTL01);
	}
	
	/**
	 * 검출된 악성파일 리스트 화면으로 전환하기 위한 메소드
	 */
	private void scanResultChangeLayout() {
		// 진행 프로그래스바 layout parameter 정의
		LinearLayout.LayoutParams progressParams =
		(LinearLayout.LayoutParams) mProgressBar.getLayoutParams();

		// Collapses the progress bar, label and path rows to height 0, leaving the screen to the
		// result list.
		progressParams.height = 0;
		mProgressBar.setLayoutParams(progressParams);
				
		// scanning... 문구 layout parameter 정의
		LinearLayout.LayoutParams filePathTxtParams =
		(LinearLayout.LayoutParams) mFilePathNameTxt.getLayoutParams();

		filePathTxtParams.height = 0;
		mFilePathNameTxt.setLayoutParams(filePathTxtParams);
				
		// 스캔 중인 파일 Path 문자열 layout parameter 정의
		LinearLayout.LayoutParams filePathParams =
		(LinearLayout.LayoutParams) mFilePathTxt.getLayoutParams();

		filePathParams.height = 0;
		mFilePathTxt.setLayoutParams(filePathParams);
				
		LinearLayout.LayoutParams listBox =
		(LinearLayout.LayoutParams) mScanResultList.getLayoutParams();

		listBox.weight = 0;
		mScanResultList.setLayoutParams(listBox);

		mDelAllBtn.setVisibility(View.VISIBLE);

		// 삭제 아이콘 표시 설정
		mCustomList.setShowRemoveIcon();

		mCustomList.notifyDataSetChanged();
		
		scanResultChangeTitle();
		
		// With no detections, pending progress updates are removed so this method does not run
		// again while the dialog is shown.
		if(mCustomList.getCount() == 0) {
			mUIHandler.removeCallbacks(doUpdateFilePath);
			noMalwareDataDialog();
		}
		// Clears the scan state that doBackgoundThread set to 17 when the scan began.
		mPreMgr.setIntValue("AHN_PRE_SCAN_STATE", 0);
	}

	/**
	 * 스캔 중지 메소드
	 */
	public void scanPause() {
		// Only clears the flag. The background thread stops at its next threadWaiting() call.
		mScanRunning = false;
	}

	/**
	 * 스캔 재개 메소드
	 */
	public synchronized void scanResume() {
		mScanRunning = true;
		this.notifyAll();
	}

	/**
	 * 수동 검사를 통한 악성파일 검출 로그를 남기기 위한 메소드
	 * @param aMalName - 검출된 악성코드 이름
	 * @param aFullPath - 악성코드가 검출된 경로
	 * @param aFileType - 검출된 파일의 타입(1 - 어플파일, 0 - 일반파일)
	 */
	private void insertScanLogDB(String aMalName, String aFullPath,
			int aFileType) {
		AhnLogDBManager dbMgr = new AhnLogDBManager(this);
		dbMgr.open();

		AhnScanLogItem scanLog = new AhnScanLogItem();

		scanLog.scanType = AhnCommon.AHN_SCANMODE_MANUAL;
		scanLog.malStatus = AhnCommon.AHN_MALCODE_INSPECTED;
		scanLog.malName = aMalName;
		scanLog.fullPath = aFullPath;
		scanLog.detectDate = getDateTime();

		int index = (int) dbMgr.insertScanLog(scanLog);
		if (AhnCommon.AHN_SCNA_INSTALL_FILE == aFileType) {
			// Only application detections record their log row index. updateEventManualLog uses
			// these indexes to ask the DB how many were removed. General files are counted by the
			// adapter instead.
			mIndexArray.add(index);
		}

		dbMgr.close();

	}

	/**
	 * 수동 검사 이벤트 로그 DB에 삽입하기 위한 메소드
	 */
	private void insertEventLogDB() {
		AhnLogDBManager dbMgr = new AhnLogDBManager(this);
		dbMgr.open();

		AhnEventLogItem eventLog = new AhnEventLogItem();

		eventLog.eventType = AhnCommon.AHN_EVENT_TYPE_SCAN;
		eventLog.scannedNum = mScanCount;
		eventLog.infectedNum = mMalwareCount;
		eventLog.removedNum = mRemovedCount;
		eventLog.eventResCode = 0;
		eventLog.eventTime = getDateTime();

		mEventLogIndex = (int) dbMgr.insertEventLog(eventLog);

		dbMgr.close();

		// 최종 수동검사 일자 설정 저장
		mPreMgr.setStringValue("LastScanDate", getDateTime());

	}

	/**
	 * 수동 검사 이벤트 로그를 갱신하기 위한 메소드
	 */
	private void updateEventManualLog(boolean aState) {
		AhnLogDBManager dbMgr = new AhnLogDBManager(this);
		dbMgr.open();

		// Adds to the running total, so a second call in one session counts removals again on top
		// of the earlier total.
		mRemovedCount += mCustomList.getRemoveGeneralCount();

		if (mIndexArray.size() > 0) {
			mRemovedCount += dbMgr.getRemovedCount(mIndexArray);
		}

		dbMgr.updateEventManualLog(mEventLogIndex, mIsScanComplete, mScanCount,
				mMalwareCount, mRemovedCount);

		// True only on the paths that finish the activity after the user has seen the results.
		if (aState) {
			dbMgr.arrangeScanLog();
		}

		dbMgr.close();
	}

	/**
	 * 현재 날짜, 시간을 스트링으로 반환 하기 위함
	 */
	private String getDateTime() {
		String locale = getResources().getConfiguration().locale
				.getDisplayLanguage();
		String dateFormat = null;
		// For Korean display the am/pm marker goes before the time. "h" is 1..12, so 15:07 shows
		// as 3:07 with the marker.
		if (locale.equals("한국어") || locale.equals("Korean")) {
			dateFormat = "yyyy-MM-dd aaa h:mm";
		} else {
			dateFormat = "yyyy-MM-dd h:mm aaa";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		return sdf.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * 외부저장장치 재인식 시 스캔 재시작을 위한 변수 초기화 메소드
	 */
	private void reScanDataInit() {
		if(mSDInsertAlert != null) {mSDInsertAlert.dismiss(); mSDInsertAlert = null;}
		if(mSDEjectAlert != null) {mSDEjectAlert.dismiss(); mSDEjectAlert = null;}
		if(mAlert != null) {mAlert.dismiss(); mAlert = null;}
		// Resets all counters and empties the list and the index array. The event log row is then
		// closed with the reset values before the layout is rebuilt.
		mIsScanComplete = 0;
		mScanCount = 0;// 스캔 진행 파일 카운트
		mMalwareCount = 0; // 검출된 전체 악성 파일 개수
		mRemovedCount = 0; // 삭제된 악성 파일 개수
		mRecursiveCount = 0;// 재귀호출 카운트 변수
		mScanState = AhnCommon.AHN_SCAN_CONTINUE;// 스캔상태 저장 변수 (일시정지 상태 또는 재개상태)
		mCustomList.removeItem();
		mIndexArray.removeAll(mIndexArray);
		updateEventManualLog(false);
		setTitle(R.string.SCAN_TTL01);
		setContentView(R.layout.ahnscan);
		buttonControl();
		initScanValue();
		mainProcessing();
	}

	/**
	 * 스캔 중 SD카드 삽입 시 alert 창 출력을 위한 메소드
	 */
	private void insertStorageDialog() {
		String msg = getResources().getString(R.string.SCAN_MESG02_DES03);
		String yesBtn = getResources().getString(R.string.COMMON_BTN_YES);
		String noBtn = getResources().getString(R.string.COMMON_BTN_NO);
		String title = getResources().getString(R.string.COMMON_TTL_ALERT);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg).setCancelable(false).setTitle(title).setIcon(android.R.drawable.ic_dialog_alert)
		.setPositiveButton(yesBtn, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				reScanDataInit();
			}
		}).setNegativeButton(noBtn, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Resumes only if the scan has not already finished or been cancelled into the
				// result view.
				if (AhnCommon.AHN_SCAN_COMPLETE != mScanState) {
					scanResume();
					mScanState = AhnCommon.AHN_SCAN_CONTINUE;
				}
				dialog.cancel();
			}
		});
		if(mSDInsertAlert != null) {mSDInsertAlert.dismiss(); mSDInsertAlert = null;}
		if(mSDEjectAlert != null) {mSDEjectAlert.dismiss(); mSDEjectAlert = null;}
		if(mAlert != null) {mAlert.dismiss(); mAlert = null;}
		mSDInsertAlert = builder.create();
		mSDInsertAlert.show();
	}

	/**
	 * 스캔 중 SD카드 제거 시 alert 창 출력을 위한 메소드
	 */
	private void ejectStorageScanExitDialog() {
		if(mSDInsertAlert != null) {mSDInsertAlert.dismiss(); mSDInsertAlert = null;}
		// Resumes the scan only when no other dialog is still showing.
		if(mAlert == null) {
		scanResume();
		}
	}
	
	private void noMalwareDataDialog() {
		String msg = getResources().getString(R.string.SCAN_MESG02_DES01);
		String yesBtn = getResources().getString(R.string.COMMON_BTN_OK);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false).setIcon(android.R.drawable.ic_dialog_info).setTitle(msg)
				.setPositiveButton(yesBtn, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						updateEventManualLog(true);
						dialog.cancel();
						finish();
					}
				});
		mAlert = builder.create();
		mAlert.show();
	}
	
	/**
	 * 수동검사 DB 전체삭제 alert 창 출력을 위한 메소드
	 */
	private void manualScanDeleteAllDialog() {
		String msg = getResources().getString(R.string.SCAN_RSLT_MESG01_DES03);
		String yesBtn = getResources().getString(R.string.COMMON_BTN_YES);
		String noBtn = getResources().getString(R.string.COMMON_BTN_NO);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false).setIcon(android.R.drawable.ic_dialog_alert).setTitle(msg)
				.setPositiveButton(yesBtn, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						mCustomList.deleteAllMalwareGeneralFile();
					}
				}).setNegativeButton(noBtn, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		if(mAlert != null) {mAlert.dismiss(); mAlert = null;}
		mAlert = builder.create();
		mAlert.show();
	}

	/**
	 * 스캔 중지 버튼 클릭 시 Alert 창 출력을 위한 메소드
	 */
	private void scanCancel() {
		String msg = getResources().getString(R.string.SCAN_MESG01_DES01);
		String yesBtn = getResources().getString(R.string.COMMON_BTN_YES);
		String noBtn = getResources().getString(R.string.COMMON_BTN_NO);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false).setIcon(android.R.drawable.ic_dialog_alert).setTitle(msg)
				.setPositiveButton(yesBtn, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						scanResultChangeLayout();
						// Marks the scan as ended so later dialogs do not resume it.
						mScanState = AhnCommon.AHN_SCAN_COMPLETE;
					}
				}).setNegativeButton(noBtn, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Resumes only if the scan has not already finished or been cancelled into
						// the result view.
						if (AhnCommon.AHN_SCAN_COMPLETE != mScanState) {
							scanResume();
							mScanState = AhnCommon.AHN_SCAN_CONTINUE;
						}
						dialog.cancel();
					}
				});
		if(mAlert != null) {mAlert.dismiss(); mAlert = null;}
		mAlert = builder.create();
		mAlert.setIcon(android.R.drawable.ic_dialog_alert);
		mAlert.show();
	}
	
	private void scanExit() {
		String msg = getResources().getString(R.string.SCAN_RSLT_MESG03_DES01);
		String yesBtn = getResources().getString(R.string.COMMON_BTN_YES);
		String noBtn = getResources().getString(R.string.COMMON_BTN_NO);
		String title = getResources().getString(R.string.COMMON_TTL_WARNING);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg).setCancelable(false).setTitle(title).setIcon(android.R.drawable.ic_dialog_alert)
		.setPositiveButton(yesBtn, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				updateEventManualLog(true);
				finish();
			}
		}).setNegativeButton(noBtn, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		mAlert = builder.create();
		mAlert.show();
	}
	/**
	 * Back Button 클릭 시 스캔 종료 조건에 따른 동작설정 메소드
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retValue = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			// During a scan, Back asks for confirmation instead of leaving. With detections shown,
			// it asks before exiting. With none, it finishes at once.
			if (mScanRunning) {
				scanCancel();
				
			} else {
				if(mCustomList.getCount() > 0) {
					
				scanExit();
				
				} else {
				mPreMgr.setIntValue("AHN_PRE_SCAN_STATE", 0);
				updateEventManualLog(true);
				finish();
				}
			}
			// Runs for every Back press. The "No" button in scanCancel resumes the scan if the
			// user declines.
			scanPause();
			retValue = true;
		} else {
			retValue = super.onKeyDown(keyCode, event);
		}

		return retValue;
	}

	/**
	 * 엔진초기화 동작 시 오류 발생에 따른 메시지 출력 메소드
	 * 
	 * @param errCode - 엔진 초기화 오류반환 코드
	 */
	private void errDisplayDialog(int errCode) {
		// 에러 클래스 생성
		AhnError err = new AhnError(this);
		// 오류코드에 맞는 메시지 출력
		String errStr = err.errEngineDialog(errCode);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(errStr)
				.setCancelable(false)
				.setPositiveButton(
						getResources().getString(R.string.COMMON_BTN_OK),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}
}
