/*
 * Static helpers for an Android app: file access under MainActivity.PATH, a pressed-state tint for
 * views, and conversions between hex text, byte arrays and two-byte big-endian values. Each file
 * method appends the given name directly to MainActivity.PATH, adding no separator. The file
 * methods report failure through their return values instead of throwing.
 */
package com.evrenex.SmartLightB4;

import android.bluetooth.BluetoothAdapter;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class myClass {

	private Handler mHandler;
	private static final long SCAN_PERIOD = 5000;
	private boolean mScanning;
	private BluetoothAdapter mBtAdapter = null;
	public myClass()
	{

	}

	//파일 존재하는지 검사
	public static boolean File_Exists(String path)
	{
		try{
			return new File(MainActivity.PATH+path ).exists();
		}catch(Exception e){
			return false;
		}
	}

	//파일 삭제하기
	public static boolean Delete_File(String path)
	{
		try{
			return new File(MainActivity.PATH+path ).delete();
		}catch(Exception e){
			return false;
		}
	}

	//파일 쓰기
	public static boolean Write_File(String path, String data)
	{
		boolean FileSave = false;
		try {

			// createNewFile is called before opening the stream, and FileOutputStream then
			// overwrites any existing content. Any exception leaves FileSave false.
			File myFile = new File(MainActivity.PATH+path);
			myFile.createNewFile();
			try (OutputStream fOut = new FileOutputStream(myFile)) {
				fOut.write(data.getBytes());
			}
			FileSave = true;

		} catch(Exception e) {
			// error 발생시
		}
		return FileSave;
	}

	//파일 읽기
	public static String Read_File(String path)
	{
		String resp = null;

		File file;
		// A missing directory returns "", while a missing file or a read failure returns "error",
		// so callers can tell these cases apart.
		if(!new File(MainActivity.PATH).exists()){
			return "";
		}
		file = new File(MainActivity.PATH+path );
		if(file.exists()) {
			try (FileInputStream fis = new FileInputStream(file)) {
                // The buffer is sized from file.length() and filled by a single read call. The
                // bytes are then decoded with the platform default charset.
                byte[] buffer = new byte[(int)file.length()];
				fis.read(buffer);
                resp = new String(buffer);


			} catch (Exception e) {
				e.printStackTrace();
                resp = "error";
			}
		}else{
			resp = "error";
		}
		return resp;


	}

	//파일 목록 반환
	public static String[] getList()
	{
		File file = new File(MainActivity.PATH);
		String fname[] = null;
        int cnt = 0;

        try {
            fname = file.list();


            if(fname == null)
            {
                return null;
            }

            // A name shorter than two characters makes substring throw, and the outer catch then
            // returns null for the whole listing.
            for(int i=0; i < fname.length; i++)
            {
				if(fname[i].substring(0,2).equals("BT"))
				{
					cnt++;
				}
            }

            //갯수만 큼 다시 추출
            String rs[] = new String[cnt];
            int cur=0;
            try {
                // The second pass copies the matches in the order list() gave them, so rs holds
                // exactly cnt names.
                for (int k = 0; k < fname.length; k++) {
						if(fname[k].substring(0,2).equals("BT")) {
							rs[cur] = fname[k];
							cur++;
						}
                }
            }catch(Exception e)
            {

            }

            return rs;
        }catch(Exception e){
            return null;
        }
	}



	//버튼 클릭 이펙트
	public static void buttonEffect(View button){
		button.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: {
						// The tint is applied on ACTION_DOWN and cleared on ACTION_UP. Returning
						// false leaves the view's own click handling in place.
						v.getBackground().setColorFilter(0xE0f47521,PorterDuff.Mode.SRC_ATOP);
						v.invalidate();
						break;
					}
					case MotionEvent.ACTION_UP: {
						v.getBackground().clearColorFilter();
						v.invalidate();
						break;
					}
				}
				return false;
			}
		});
	}

	//2형식
	public static byte str2Hex(String hex) throws UnsupportedEncodingException{
		byte result = 0;
		// The first character's value is multiplied by 16 and the second is added unscaled. For
		// "A9", 10*16 + 9 = 169, which wraps to -87 as a byte.
		char[] arr = hex.toCharArray(); //"A9"
		result += Str2Num(String.valueOf(arr[0]),16);
		result += Str2Num(String.valueOf(arr[1]),0);
		return result;
	}
	//str2num
	public static int Str2Num(String str, int pos){
		int rs = 0;
		// Only "0"-"9" and uppercase "A"-"F" are matched, and any other string yields 0.
		if(str.equals("0"))
			rs = 0;
		if(str.equals("1"))
			rs = 1;
		if(str.equals("2"))
			rs = 2;
		if(str.equals("3"))
			rs = 3;
		if(str.equals("4"))
			rs = 4;
		if(str.equals("5"))
			rs = 5;
		if(str.equals("6"))
			rs = 6;
		if(str.equals("7"))
			rs = 7;
		if(str.equals("8"))
			rs = 8;
		if(str.equals("9"))
			rs = 9;
		if(str.equals("A"))
			rs = 10;
		if(str.equals("B"))
			rs = 11;
		if(str.equals("C"))
			rs = 12;
		if(str.equals("D"))
			rs = 13;
		if(str.equals("E"))
			rs = 14;
		if(str.equals("F"))
			rs = 15;

		// A pos of zero or less leaves the digit value unscaled.
		if(pos > 0)
			rs = rs*pos;

		return rs;
	}

	//PIN 번호 두자리 반환
	public static byte[] PIN_Numb_Check(String text) {
		// The decimal text is split into a high and a low byte, and zero is first replaced by
		// 10000. For "1234" (0x04D2): temp=0x0400, temp1=0xD2, so data is {4, (byte)0xD2}.
		int num = Integer.parseInt(text) ;//strint转int
		byte data[] = new byte[2];
		int temp, temp1;
		char temp2, temp3;
		if(num == 0)
			num = 10000;
		//보정
		temp = num & 0xff00;
		temp1 = num-temp;
		temp2 = (char)temp;
		temp3 = (char)temp1;
		temp2 = (char)(temp2>>8);
		data[0] =(byte)temp2;
		data[1] = (byte)temp3;
		return data;
	}
	//시간 2byte로 반환
	public static byte[] Time_Check(int num) {
		// Same two-byte encoding as PIN_Numb_Check, taking an int directly. An input of 0 becomes
		// 10000 = 0x2710, giving {0x27, 0x10}.
		byte data[] = new byte[2];
		int temp, temp1;
		char temp2, temp3;
		if(num == 0)
			num = 10000;
		temp = num & 0xff00;
		temp1 = num-temp;
		temp2 = (char)temp;
		temp3 = (char)temp1;
		temp2 = (char)(temp2>>8);
		data[0] =(byte)temp2;
		data[1] = (byte)temp3;
		return data;
	}

	/**
	 * 16진수 문자열을 바이트 배열로 변환한다.
	 */
	public static byte[] hexToByteArray(String strHex){
		if ((strHex == null) || (strHex.length() == 0))
		{
			return null;
		}
		// An odd trailing character is ignored. A non-hex pair makes parseInt throw
		// NumberFormatException.
		byte[] btArXY = new byte[strHex.length() / 2];
		for (int i = 0; i < btArXY.length; i++)
		{
			btArXY[i] = (byte) Integer.parseInt(strHex.substring(i * 2, (i * 2) + 2), 16);			
		}
		return btArXY;		
	}
	/**
	 * 바이트 배열을 16진수 문자열로 변환한다.
	 */
	public static String byteArrayToHex(byte[] data){



		if(data == null || data.length == 0) return null;

		// 변환된 문자열을 담을 StringBuffer
		StringBuffer stringBuffer = new StringBuffer(data.length * 2);

		for(int i = 0; i < data.length; i++){

			// Masking maps the signed byte to 0..255, and the leading "0" plus the last two
			// characters give fixed-width lowercase hex. For example, -1 becomes 255, then "0ff",
			// then "ff".
			int intTmp = data[i] & 0x000000FF;
			String strTmp = "0" + Integer.toHexString(intTmp);
			stringBuffer.append(strTmp.substring(strTmp.length()-2));

		}

		return stringBuffer.toString();

	}








}
