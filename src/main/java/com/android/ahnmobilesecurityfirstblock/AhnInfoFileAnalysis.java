/*
 * Parses a text file made of bracketed sections and key=value lines, loaded either from a
 * classpath resource or from a byte array. It also checks a CRC stored in the file's trailer and
 * expands sections into lists of file entries. ReadFile or ReadByte must run first: they fill
 * SectionData with Section objects in file order and copy the raw bytes, and FindSection,
 * getKeyValue and getSectionFileList only read that state. checkFileCRC compares a CRC computed
 * over the bytes before the trailer with the hex value getCRC parses from the trailer.
 */
package com.android.ahnmobilesecurityfirstblock;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Vector;

public class AhnInfoFileAnalysis{
	
	private Vector SectionData = null;
	byte[] byteData = null;
	String fileName = "";

	AhnInfoFileAnalysis()
	{
		SectionData = new Vector();
	}	
	
	//Virus Info File
	public long getCRC(byte[] tbuff)
	{
		long tCRC = 0;
		if(new String(tbuff, tbuff.length-AhnCommon.CRC_FRM_LEN+1, AhnCommon.CRC_END_LEN).equals(AhnCommon.CRC_END))
		{
			String strCRC = new String(tbuff, tbuff.length-AhnCommon.CRC_FRM_LEN+1+AhnCommon.CRC_END_LEN+1,
					AhnCommon.CRC_FRM_CMP_LEN);
			tCRC = unsignedLongByteToLong(strCRC);
		}
		return tCRC;
	}
	
	/**
	 * Accepts only when GetFileCRC over the bytes before the trailer returns nonzero, the trailer
	 * yields a nonzero CRC, and pdwCRC[0] after the call equals it; every other outcome is
	 * CRC_CHECK_DENY.
	 */
	public int checkFileCRC(byte[] tbuff)
	{
		int ret = AhnCommon.CRC_CHECK_DENY;
		long[] pdwCRC;
		long InfoFileCRCResult = 0;
		
		AhnSecurityCRC tCRC = new AhnSecurityCRC();
		
		pdwCRC = new long[1];
		pdwCRC[0] = AhnCommon.CRC_INIT_VALUE;
		InfoFileCRCResult = tCRC.GetFileCRC(tbuff, tbuff.length-AhnCommon.CRC_FRM_LEN, pdwCRC);
		
		if(InfoFileCRCResult == 0)
		{
			ret = AhnCommon.CRC_CHECK_DENY;
		}
		else
		{		
			long fileCRC = getCRC(tbuff);
			if(fileCRC == 0)
			{
				ret = AhnCommon.CRC_CHECK_DENY;
			}
			else
			{
				if(pdwCRC[0] != fileCRC)
				{
					ret = AhnCommon.CRC_CHECK_DENY;
				}
				else
				{
					ret = AhnCommon.CRC_CHECK_ACCEPT;
				}
			}
		}
		return ret;
	}
	
	 /**
	  * Parses hex and keeps the low 32 bits; for example, "1FFFFFFFF" gives 4294967295.
	  */
	 public static final long unsignedLongByteToLong(String str) {
	    long l = Long.parseLong(str, 16);
	    return (l & 0x00000000FFFFFFFFL);
	 }

	/**
	 * Reads a classpath resource to its end. Any failure leaves buff null, and the method then
	 * returns 0.
	 */
	public int ReadFile(String tFilename)
	{
		fileName = tFilename;

		byte[] buff = null;
		try{
			InputStream in = this.getClass().getResourceAsStream(tFilename);
			int len;
			len = in.available();
			if(len == -1){
				return 0;
			}
			// available() and a single read() may both stop short of the end, so read until it.
			ByteArrayOutputStream out = new ByteArrayOutputStream(len);
			byte[] chunk = new byte[4096];
			while((len = in.read(chunk)) != -1){
				out.write(chunk, 0, len);
			}
			buff = out.toByteArray();
			in.close();
		}catch(Exception e){}
		
		int ret = ReadByte(buff);
		return ret;
	}

	/**
	 * Splits the text at newlines and replaces any earlier sections. A line starting with '['
	 * opens a Section named by the text between its first and last characters. A line with '='
	 * after its first character becomes a KeyValue in the newest section, with backslashes turned
	 * into slashes. Returns the number of key lines.
	 */
	public int ReadByte(byte[] tData)
	{
		if(tData == null || tData.length < 0){
			return 0;
		}
		String buff = new String(tData, 0, tData.length);
		if(SectionData.size() != 0){
			SectionData.removeAllElements();
		}
		if(byteData != null){
			byteData = null;
		}
		int ret = 0;
		int start = 0;

		byteData = new byte[tData.length];
		
		for(int ti=0; ti < tData.length; ti++){
			byteData[ti] = tData[ti];
		}
		
		do
		{
			String temp;
			// Every piece after the first begins with its newline, which trim removes.
			if(buff.indexOf('\n', start+1) > 0){
				temp = buff.substring(start, buff.indexOf('\n', start+1)).trim();
				start = buff.indexOf('\n', start+1);
			}
			else{
				temp = buff.substring(start, buff.length()).trim();
				start = buff.length();
			}
			if(temp.startsWith("[")){
				temp = temp.trim();
				temp = temp.substring(1, temp.length()-1);
				Section tSection = new Section(temp);
				SectionData.addElement(tSection);
			}
			if(temp.indexOf('=') > 0){
				temp = temp.trim();
				String id = temp.substring(0, temp.indexOf('='));
				String value = temp.substring(temp.indexOf('=')+1, temp.length()).replace('\\', '/');

				KeyValue tKeyValue = new KeyValue(id, value);
				Section tSection = (Section)SectionData.lastElement();
				tSection.Key.addElement(tKeyValue);
				ret++;
			}
		}while(start != buff.length());
		return ret;
	}

	Section FindSection(String tName)
	{
		for(int i=0; i<SectionData.size(); i++){
			if(((Section)SectionData.elementAt(i)).Name.equals(tName)){
				return (Section)SectionData.elementAt(i);
			}
		}
		return null;
	}

	/**
	 * Walks the section's keys in order. .INCLUDE and .SUBSET_WARP append another section's
	 * entries recursively, while .BASE and .TARGET set the source subpath and default destination
	 * for entries after them. Any other key names a file, and the section yields null if it is
	 * absent.
	 */
	public Vector getSectionFileList(String tSection)
	{
		Section nowSection = FindSection(tSection);
		String Base = "";
		String Target = "";
		Vector FileList = null;
		if(nowSection != null){
			FileList	= new Vector();
			if(nowSection.Key != null){
				int SectionCount=0;
				for( ; SectionCount < nowSection.Key.size() ; SectionCount++)
				{
					KeyValue temp = (KeyValue)nowSection.Key.elementAt(SectionCount);
					if(temp.Key.startsWith(".")){
						if(temp.Key.equals(".INCLUDE")){
							Vector tVector = getSectionFileList(temp.Value);
							for(int ti=0; ti < tVector.size(); ti++){
								FileList.addElement(tVector.elementAt(ti));
							}
						}
						else if(temp.Key.equals(".SUBSET_WARP")){
							Vector tVector = getSectionFileList(temp.Value);
							for(int ti=0; ti < tVector.size(); ti++){
								FileList.addElement(tVector.elementAt(ti));
							}
						}
						else if(temp.Key.equals(".BASE")){
							Base = temp.Value;
						}
						else if(temp.Key.equals(".TARGET")){
							Target = temp.Value;
						}
					}
					else{
						FileInfo tInfo = new FileInfo();
						tInfo.szFileName = temp.Key;
						tInfo.szSrcSubPath = Base;

						tInfo.szOrgFileName = temp.Key;
						if(Target != ""){
							tInfo.szDestPath = Target;
						}							
						else{
							tInfo.szDestPath = ".\\";
						}
						String[] valueSplit = new String[8];
						// Fields missing from a short value stay empty, so the defaults below are kept.
						Arrays.fill(valueSplit, "");
						int start = 0;
						int end = 0;
						// Splits at most six fields: size, time, destination, original name,
						// version and hex CRC. For "120,t,dir" it fills fields 0 to 2 and stops
						// when end reaches the value's length; text after a sixth comma is
						// ignored.
						for(int ti=0; ti<6 ; ti++){
							end = temp.Value.indexOf(',', start);
							if(end < 0)
							{
								end = temp.Value.length();
							}
							valueSplit[ti] = temp.Value.substring(start, end);
							if(end == temp.Value.length())
							{
								break;
							} 
							start = end+1;
						}
						// Size and time are always assigned, and the other four fields override
						// the defaults only when non-empty.
						tInfo.dwFileSize  = Integer.parseInt(valueSplit[0]);
						tInfo.ftFileTime = valueSplit[1];
						if(!"".equals(valueSplit[2])){
							tInfo.szDestPath = valueSplit[2];
						}
						if(!"".equals(valueSplit[3])){
							tInfo.szOrgFileName = valueSplit[3];
						}							
						if(!"".equals(valueSplit[4])){
							tInfo.szFileVersion = valueSplit[4];
						}							
						if(!"".equals(valueSplit[5])){
							tInfo.dwOrgCRC = unsignedLongByteToLong(valueSplit[5]);
						}							

						FileList.addElement(tInfo);
					}
				}
			}
		}
		return FileList;
	}

	/**
	 * The first matching key wins; returns null when either the section or the key is missing.
	 */
	public String getKeyValue(String tSection, String Key)
	{
		Section tSec = FindSection(tSection);
		String ret = null;
		if(tSec != null){
			for(int keyI=0; keyI<tSec.Key.size(); keyI++){
				if(((KeyValue)tSec.Key.elementAt(keyI)).Key.equals(Key)){
					ret = ((KeyValue)tSec.Key.elementAt(keyI)).Value;
					break;
				}
			}
		}
		return ret;
	}
	/**
	 * A section name with its KeyValue entries in file order.
	 */
	class Section{
		Section(String tName){ Name=tName; Key=new Vector(); }
		String Name;
		Vector Key;
	}

	class KeyValue{
		KeyValue(String tKey, String tValue){ Key=tKey; Value=tValue; }
		String Key;
		String Value;
	}

	class FileInfo{

		int  dwUserData;
		int  dwOrgFileSize;
		int  dwFileSize;
		int  dwEnginFlag;
		long dwOrgCRC;

		int  dwSize;
		int  dwFlag;
		String ftFileTime;
		long dwCRC;
		int  wOrgCRCFlag; 
		int  wCRCFlag;

		String szFileName;
		String szSrcSubPath;
		String szDestPath;
		String szOrgFileName;
		String szFileVersion;
	}

}
