/*
 * Backs a list view of detected malware entries, each row showing a MalwareInfo icon, text and
 * delete button, and carries out deletions from it. A row's button stores the clicked entry in
 * mItemPath, mFileType and mListIndex and opens a confirmation dialog. Confirming deletes a
 * general file through the engine and logs its new status, or starts the system uninstall screen
 * for an installed package. Bulk deletion removes general files on a worker thread, then posts to
 * the handler, which shows error dialogs, drops deleted rows, updates the count label and requests
 * uninstalls for app rows. reflashListItem later prunes app rows whose packages are gone.
 */
package com.android.ahnmobilesecurityfirstblock;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class AhnIconListAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	/**
	 * Rows in display order; indexes here are the adapter positions used by getView and by the
	 * stored mListIndex.
	 */
	private ArrayList<MalwareInfo> mMalInfo;
	private int mScanMode;
	private TextView mDetectCount = null;
	
	/**
	 * Set to AHN_SCAN_DEL_ICON_SHOW by setShowRemoveIcon. The row delete button is hidden only
	 * while this is AHN_SCAN_DEL_ICON_HIDDEN and mScanMode is AHN_SCANMODE_MANUAL.
	 */
	private int mRemoveIconState = AhnCommon.AHN_SCAN_DEL_ICON_HIDDEN; 
	/**
	 * Counts successful general-file deletions for the adapter's lifetime; it is never reset, and
	 * getRemoveGeneralCount returns it.
	 */
	private int mRemoveCount = 0;		  
	/**
	 * Tallies for one bulk run, reset by deleteAllMalwareGeneralFile and read by deleteListItem to
	 * choose which error dialog appears.
	 */
	private int mDelErrorCou = 0;
	private int mDelGenalFileCou = 0;
	private int mDelInstallFileCou = 0;
	
	/**
	 * Entry picked by the last row-button click, kept for the Yes handler of the confirmation
	 * dialog.
	 */
	private String mItemPath;
	private int mFileType;
	private int mListIndex;
	private Context mCtx = null;
	private Handler mUIHandler = null;
	private ProgressDialog mWaitingNote = null;

	/**
	 * Holds only the newest confirmation dialog, so opening another dismisses the previous one.
	 */
	private AlertDialog mAlert = null;

	public AhnIconListAdapter(Context context, TextView aDetectCount, int aScanMode){
		mInflater = LayoutInflater.from(context);
		mMalInfo = new ArrayList<MalwareInfo>();
		mCtx = context;
		mDetectCount = aDetectCount;
		mScanMode = aScanMode;
		// Bound to the thread that constructs the adapter, so runnables posted from the
		// bulk-delete worker run on that thread.
		mUIHandler = new Handler();
	}
	
	public void addListItem(MalwareInfo aItem){
		mMalInfo.add(aItem);
	}
	
	public void removeItem()
	{
		// Removing every element of the list from itself empties it; the view is not notified
		// here.
		mMalInfo.removeAll(mMalInfo);
	}
	
	public void setShowRemoveIcon()
	{
		mRemoveIconState = AhnCommon.AHN_SCAN_DEL_ICON_SHOW;
	}
	
	/**
	 * Returns true if any row's display text equals aInfo.
	 */
	public boolean isCheckMalwareInfo(String aInfo)
	{
		boolean ret = false;
		
		for(int i = 0;i < mMalInfo.size(); i++){
			if(mMalInfo.get(i).malInfo.equals(aInfo)){
				ret = true;
			}	
		}
		return ret;
	}
	
	/**
	 * Removes installed-app rows whose package can no longer be found and returns true when the
	 * list ends up empty. After a removal the index steps back so the element shifted into slot i
	 * is checked too; removing row 2 of 5, for example, moves old row 3 into index 2.
	 */
	public boolean reflashListItem()
	{
		boolean ret = false;
		
		for(int i = 0;i < mMalInfo.size(); i++){
			if(mMalInfo.get(i).fileType == AhnCommon.AHN_SCNA_INSTALL_FILE){
				if(!isAppInstalled(mMalInfo.get(i).itemPath)){
					mMalInfo.remove(i);
					i--;
				}
			}	
		}
		if(mMalInfo.size() == 0){
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Requests an uninstall for each installed-app row; the rows stay in the list until
	 * reflashListItem finds their packages gone.
	 */
	public void deleteAllMalwareApp() 
	{
		String packageName = null;
		
		int count = mMalInfo.size();
		
		for(int i = 0 ;i < count ;i++){
			if(AhnCommon.AHN_SCNA_INSTALL_FILE == mMalInfo.get(i).fileType){
				packageName = mMalInfo.get(i).itemPath;
				uninstallApp(packageName);
			}
		}
	}
	
	public void deleteAllMalwareGeneralFile() 
	{
		final String delMsg = mCtx.getResources().getString(R.string.SCAN_RSLT_MESG01_DES02);
		
		mDelErrorCou = 0;
		mDelGenalFileCou = 0;
		mDelInstallFileCou = 0;
		
		mWaitingNote = ProgressDialog.show(mCtx,"", delMsg, true);
		
		// On the worker, each general file adds to mDelGenalFileCou and, when deletion fails, to
		// mDelErrorCou, while every other row counts as an install file. deleteGenerFile replaces
		// a failed row in place, so the list size does not change during this loop.
		new Thread(){
			public void run(){
				for(int i = 0;i < mMalInfo.size(); i++){
					if(mMalInfo.get(i).fileType == AhnCommon.AHN_SCAN_GENEAL_FILE){
						if(!deleteGenerFile(mMalInfo.get(i).itemPath, i)){
							mDelErrorCou++;
						}
						mDelGenalFileCou++;
					}
					else{
						mDelInstallFileCou++;
					}
				}
				
				mWaitingNote.dismiss();
				
				// deleteListItem changes views and shows dialogs, so it runs through the handler
				// instead of on this worker.
				mUIHandler.post(doGeneralDeleteHandler);
			}
		}.start();
		
	}
	
	private Runnable doGeneralDeleteHandler = new Runnable(){
		public void run(){
			deleteListItem();
			
			notifyDataSetChanged();
			mDetectCount.setText(String.valueOf(mMalInfo.size()));		
		}
	};
	
	private void deleteListItem()
	{
		// The all-failed dialog needs general files, no install files and an error for every
		// general file, as with 3 general files and 3 errors. Any other run with an error, such as
		// 3 general files with 1 error, gets the some-failed dialog.
		if((0 == mDelInstallFileCou)&&(0 != mDelErrorCou)&&
		   		(0 != mDelGenalFileCou)&&(mDelGenalFileCou == mDelErrorCou)){
			deleteGeneralAllFileErrorDialog();
		}
		else if(0 != mDelErrorCou){				
			deleteGeneralSomeFileErrorDialog();
		}
		
		// A failed row was replaced with status AHN_MALCODE_DELETED_ERROR, so only rows still
		// marked inspected are dropped and the failures stay visible.
		for(int i = 0;i < mMalInfo.size(); i++){
			if((mMalInfo.get(i).fileType == AhnCommon.AHN_SCAN_GENEAL_FILE)
					&&(mMalInfo.get(i).status == AhnCommon.AHN_MALCODE_INSPECTED)){
				mMalInfo.remove(i);
				i--;
			}
		}
		
		// Uninstall requests come after the general-file pass; the app rows themselves are left in
		// the list.
		deleteAllMalwareApp();
	}
	
	public void deleteMalwareApp(String aPackName)
	{
		if(isAppInstalled(aPackName)){
			uninstallApp(aPackName);
		}
	}

	public int getRemoveGeneralCount(){
		return mRemoveCount;
	}
	
	/**
	 * getPackageInfo throws NameNotFoundException for an unknown package, and that exception is
	 * the not-installed answer.
	 */
	private boolean isAppInstalled(String packageName)
	{
		PackageManager packageManager = mCtx.getPackageManager();
		boolean ret = false;

		try{
			packageManager.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
			ret = true;
		}catch(PackageManager.NameNotFoundException e){
			ret = false;
		}
		
		return ret;
	}
	
	/**
	 * Returns the APK source path of an installed package, or null when the package is unknown.
	 */
	private String installAppFullPath(String packageName)
	{
		PackageManager packageManager = mCtx.getPackageManager();
        String fullPath = null;
        
        try { 			
			PackageInfo info = packageManager.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS); 			
			fullPath = info.applicationInfo.sourceDir; 
			
		} catch (PackageManager.NameNotFoundException e) {             
				   
		}

        return fullPath;
	}
	
	/**
	 * Opens the system uninstall confirmation for the package; the removal happens outside this
	 * adapter and is not awaited.
	 */
	private void uninstallApp(String packageName)
	{
		Intent intent = new Intent(Intent.ACTION_DELETE); 
		Uri data = Uri.fromParts("package", packageName, null); 		
		intent.setData(data); 
		mCtx.startActivity(intent);
	}	

	/**
	 * A recycled view carries its ListViewItem holder as its tag. The click listener is set once,
	 * at inflation, and reads item.index only when clicked, so rewriting index on every bind keeps
	 * the button pointing at the row now shown.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ListViewItem item;
		
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.ahnlistitem, null);
			item = new ListViewItem();
			item.text = convertView.findViewById(R.id.text);
			item.icon = convertView.findViewById(R.id.icon);
			item.mImgButton = convertView.findViewById(R.id.ImgButtion);
			item.mImgButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					mItemPath = mMalInfo.get(item.index).itemPath;
					mFileType = mMalInfo.get(item.index).fileType;
					mListIndex = item.index;
					
					deleteQueryDialog();
				}
			});
			
			convertView.setTag(item);
		}
		else{
			item = (ListViewItem)convertView.getTag();
		}
		
		if(mMalInfo.get(position) != null){
			// The delete button is hidden only in manual scan mode before setShowRemoveIcon has
			// been called.
			if((AhnCommon.AHN_SCANMODE_MANUAL == mScanMode)
					&&(AhnCommon.AHN_SCAN_DEL_ICON_HIDDEN == mRemoveIconState)){
				item.mImgButton.setVisibility(View.INVISIBLE);
			}	
			else{
				item.mImgButton.setVisibility(View.VISIBLE);
			}
			item.index = position;
			item.text.setText(mMalInfo.get(position).malInfo);
			item.icon.setImageDrawable(mMalInfo.get(position).appIcon.getDrawable());	
		}
			
		return convertView;
	}

	/**
	 * No row is selectable; the delete button is the only interaction.
	 */
	public boolean areAllItemsEnabled(){
		return false;
	}
	public boolean isEnabled(int position){
		return false;
	}
	public int getCount(){
		return mMalInfo.size();
	}
	public Object getItem(int position){
		return position;
	}
	public long getItemId(int position){
		return position;
	}
	
	private void deleteQueryDialog()
	{
		final String msg = mCtx.getResources().getString(R.string.SCAN_RSLT_MESG01_DES01);
		final String yesBtn = mCtx.getResources().getString(R.string.COMMON_BTN_YES);
		final String noBtn = mCtx.getResources().getString(R.string.COMMON_BTN_NO);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);
		builder.setCancelable(false)
				.setIcon(android.R.drawable.ic_dialog_alert)	
				.setTitle(msg)
		       .setPositiveButton(yesBtn, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   // Skips the action if the list has shrunk below the stored index since the
		        	   // click.
		        	   if(mListIndex < mMalInfo.size()){
		        		   if(AhnCommon.AHN_SCAN_GENEAL_FILE == mFileType){
		        			   // On failure deleteGenerFile has already swapped in an error row,
		        			   // so only the warning shows. On success the row is removed and the
		        			   // count label updated.
		        			   if(!deleteGenerFile(mItemPath,mListIndex)){
		        				   deleteGeneralFileErrorDialog();
		        			   }
		        			   else{
		        				   mMalInfo.remove(mListIndex);
		        				   
		        				   notifyDataSetChanged();
		        				   mDetectCount.setText(String.valueOf(mMalInfo.size()));
		        			   }			   
		        		   }
		        		   else{
		        			   // App rows are not removed here, because the uninstall screen runs
		        			   // on its own.
		        			   deleteMalwareApp(mItemPath);
		        		   }
		        	   }
		        	   
		               dialog.cancel();
		           }
		       })
		       .setNegativeButton(noBtn, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   dialog.cancel();
		           }
		       });
		
		if(null != mAlert)
		{
			mAlert.dismiss();
			mAlert = null;
		}		
		mAlert = builder.create();
		mAlert.show();
	}
	
	/**
	 * Deletes one file through the engine and records the outcome in the scan log database, taking
	 * a return of 1 from DeleteDataFile as success. On failure the row at aIndex is replaced by a
	 * copy with status AHN_MALCODE_DELETED_ERROR and rebuilt text, so aIndex must be the row of
	 * aFullPath.
	 */
	private boolean deleteGenerFile(String aFullPath,int aIndex)
	{
		boolean ret = true;
		int aScanStatus = 0;
		AhnLogDBManager mDBMgr = new AhnLogDBManager(mCtx);
		
		mDBMgr.open();
		
		AhnAVEngine avEngine = new AhnAVEngine();
		
		if(1 == avEngine.DeleteDataFile(aFullPath)){
			aScanStatus = AhnCommon.AHN_MALCODE_DELETED;
			mRemoveCount++;
			mDBMgr.updateScanStatusLog(aFullPath, aScanStatus);
		}
		else{
			MalwareInfo item = new MalwareInfo();
			item.status = AhnCommon.AHN_MALCODE_DELETED_ERROR;
			aScanStatus = AhnCommon.AHN_MALCODE_DELETED_ERROR;
			item.fileType = mMalInfo.get(aIndex).fileType;
			item.itemPath = mMalInfo.get(aIndex).itemPath;
			item.malName = mMalInfo.get(aIndex).malName;
			item.appIcon = mMalInfo.get(aIndex).appIcon;
			item.malInfo = displayMalInfo(item.malName,aScanStatus,item.itemPath);
			mMalInfo.set(aIndex,item);			
			mDBMgr.updateScanStatusLog(aFullPath, aScanStatus);
			ret = false;
		}
		
		avEngine.closeContext();
		mDBMgr.close();
		
		return ret;
	}
	
	/**
	 * Builds three lines of row text: the threat label and name, the status label with one of
	 * three status strings (inspected, deleted, or any other status), and the file label with the
	 * path. A name longer than 25 characters is cut to its first 23, trimmed and given "...", so a
	 * 30-character name becomes at most 26.
	 */
	public String displayMalInfo(String malName,int aStatus,String aPath)
	{	
		String malInfo = null;
		String securityThreat = mCtx.getResources().getString(R.string.SCAN_RSLT_TXT01);
		String status = mCtx.getResources().getString(R.string.SCAN_RSLT_TXT02);
		String fileName = mCtx.getResources().getString(R.string.SCAN_RSLT_TXT03);
		
		String statusVal= null;

		if(aStatus == AhnCommon.AHN_MALCODE_INSPECTED){
			statusVal = mCtx.getResources().getString(R.string.LOG_SCAN_TXT021);
		}
		else if(AhnCommon.AHN_MALCODE_DELETED == aStatus){
			statusVal = mCtx.getResources().getString(R.string.LOG_SCAN_TXT023);
		}
		else{
			statusVal = mCtx.getResources().getString(R.string.LOG_SCAN_TXT022);
		}
		
		if(malName.length()>25){
			malName = malName.substring(0, 23).trim();
			malName = malName.concat("...");
		}
		
		malInfo =securityThreat + " " + malName +"\n"+
				 status + " " + statusVal +"\n"+
				 fileName + " " +aPath;
		return malInfo;
	}	
	
	private void deleteGeneralFileErrorDialog()
	{
		final String msg = mCtx.getResources().getString(R.string.SCAN_RSLT_MESG02_DES02);
		final String yesBtn = mCtx.getResources().getString(R.string.COMMON_BTN_OK);
		final String title = mCtx.getResources().getString(R.string.COMMON_TTL_WARNING);

		AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);
		builder.setMessage(msg)
		       .setCancelable(false)
		       .setTitle(title)
		       .setIcon(android.R.drawable.ic_dialog_alert)
		       .setPositiveButton(yesBtn, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   // Refreshing here redraws the failed row with its new error text.
		        	   notifyDataSetChanged();
		           }
		       });
		
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Shown by deleteListItem when some general files failed; OK only closes it.
	 */
	private void deleteGeneralSomeFileErrorDialog()
	{
		final String msg = mCtx.getResources().getString(R.string.SCAN_RSLT_MESG02_DES03);
		final String yesBtn = mCtx.getResources().getString(R.string.COMMON_BTN_OK);
		final String title = mCtx.getResources().getString(R.string.COMMON_TTL_WARNING);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);
		builder.setMessage(msg)
		       .setCancelable(false)
		       .setTitle(title)
		       .setIcon(android.R.drawable.ic_dialog_alert)
		       .setPositiveButton(yesBtn, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   
		           }
		       });
		
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Shown by deleteListItem when every general file in a run with no app rows failed; OK only
	 * closes it.
	 */
	private void deleteGeneralAllFileErrorDialog()
	{
		final String msg = mCtx.getResources().getString(R.string.SCAN_RSLT_MESG02_DES04);
		final String yesBtn = mCtx.getResources().getString(R.string.COMMON_BTN_OK);
		final String title = mCtx.getResources().getString(R.string.COMMON_TTL_WARNING);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);
		builder.setMessage(msg)
		       .setCancelable(false)
		       .setTitle(title)
		       .setIcon(android.R.drawable.ic_dialog_alert)
		       .setPositiveButton(yesBtn, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   
		           }
		       });
		
		AlertDialog alert = builder.create();
		alert.show();
	}
}
