/*
 * Reads and writes two preference stores: a private file for plain string and int values, and the
 * default shared preferences, where the options are kept as booleans and converted to and from
 * AhnCommon int codes. Both editors are made once in the constructor and reused, and every setter
 * commits synchronously and returns whether the commit succeeded.
 */
package com.android.ahnmobilesecurityfirstblock;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AhnPreferManager {
	
	private Context mCtx = null;
	private SharedPreferences mPreferences;
	private SharedPreferences.Editor mEditor;
	private SharedPreferences mOptionPreference;
	private SharedPreferences.Editor mOptionEditor;

	AhnPreferManager(Context aCtx){
		mCtx = aCtx;
		mPreferences = mCtx.getSharedPreferences("AHN_PREFERENCE", Context.MODE_PRIVATE);
		mEditor = mPreferences.edit();
		mOptionPreference = PreferenceManager.getDefaultSharedPreferences(mCtx);
        mOptionEditor = mOptionPreference.edit();
	}
	
	public String getStringValue(String aKey, String aDefValue){
		return mPreferences.getString(aKey, aDefValue);		
	}

	public int getIntValue(String aKey, int aDefValue){
		return mPreferences.getInt(aKey, aDefValue);		
	}

	/**
	 * Unknown keys return AHN_PREFERENCE_ERROR. Most options default to off, but ScanType reads
	 * the OtherFiles flag, which defaults to true and so to all files.
	 */
	public int getOptionValue(String aKey){
		int output = AhnCommon.AHN_PREFERENCE_ERROR;
		if(aKey.equals("ScanMon")){
			if(mOptionPreference.getBoolean(aKey, false))	output = AhnCommon.AHN_PRE_SCAN_ON;
			else											output = AhnCommon.AHN_PRE_SCAN_OFF;
		}
		if(aKey.equals("ScanStorage")){
			if(mOptionPreference.getBoolean(aKey, false))	output = AhnCommon.AHN_PRE_STORAGE_ON;
			else											output = AhnCommon.AHN_PRE_STORAGE_OFF;
		}
		if(aKey.equals("BehaviorMon")){
			if(mOptionPreference.getBoolean(aKey, false))	output = AhnCommon.AHN_PRE_BEHAVIOR_ON;
			else											output = AhnCommon.AHN_PRE_BEHAVIOR_OFF;
		}
		if(aKey.equals("ScanType")){
			if(mOptionPreference.getBoolean("OtherFiles", true))
															output = AhnCommon.AHN_PRE_ALL_FILES;
			else											output = AhnCommon.AHN_PRE_EXE_FILES;
		}
		
		return output;
	}

	public boolean setStringValue(String aKey, String aValue){
		mEditor.putString(aKey, aValue);
		return mEditor.commit();
	}

	public boolean setIntValue(String aKey, int aValue){
		mEditor.putInt(aKey, aValue);
		return mEditor.commit();
	}

	/**
	 * An unknown key writes nothing and returns false. Any value other than the matching ON code
	 * stores false, so an invalid code turns the option off.
	 */
	public boolean setOptionValue(String aKey, int aIntValue){
		boolean output = false;
		if(aKey.equals("ScanMon")){
			if(AhnCommon.AHN_PRE_SCAN_ON == aIntValue){
				mOptionEditor.putBoolean(aKey, true);
				output = mOptionEditor.commit();
			}
			else{
				mOptionEditor.putBoolean(aKey, false);
				output = mOptionEditor.commit();
			}
		}
		if(aKey.equals("ScanStorage")){
			if(AhnCommon.AHN_PRE_STORAGE_ON == aIntValue){
				mOptionEditor.putBoolean(aKey, true);
				output = mOptionEditor.commit();
			}
			else{
				mOptionEditor.putBoolean(aKey, false);
				output = mOptionEditor.commit();
			}
		}
		if(aKey.equals("BehaviorMon")){
			if(AhnCommon.AHN_PRE_BEHAVIOR_ON == aIntValue){
				mOptionEditor.putBoolean(aKey, true);
				output = mOptionEditor.commit();
			}
			else{
				mOptionEditor.putBoolean(aKey, false);
				output = mOptionEditor.commit();
			}
		}
		if(aKey.equals("ScanType")){
			if(AhnCommon.AHN_PRE_ALL_FILES == aIntValue){
				mOptionEditor.putBoolean("OtherFiles", true);
				output = mOptionEditor.commit();
			}
			else{
				mOptionEditor.putBoolean("OtherFiles", false);
				output = mOptionEditor.commit();
			}
		}
		
		return output;
	}
	
}
