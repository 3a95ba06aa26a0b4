/*
 * Computes the MD5 of the app's own installed package file as lowercase hex. b(Context) finds the
 * file at the application's sourceDir, a(Context) streams it through MessageDigest in 2048-byte
 * chunks, and a(byte[]) turns the 16-byte digest into 32 characters. Any exception along the way
 * gives a null result.
 */
package com.iflytek.thirdparty;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public final class w {
	private static char[] a=new char[]{'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};

	public static String a(Context c)
	{
		File f= b(c);
		FileInputStream fileInputStream = null;
		try 
		{
			MessageDigest md=MessageDigest.getInstance("MD5");
			fileInputStream= new FileInputStream(f);
			byte[] buf=new byte[2048];      
		    int len = 0;
			while ((len = fileInputStream.read(buf)) != -1) 
			{
				md.update(buf, 0, len);
			}
			byte[] b=md.digest();
			return a(b); 
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}finally {
		    try {
		    	if(null != fileInputStream)
		    		fileInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	private static String a(byte[] b) 
	{ // byte array to lowercase hex string
		
		StringBuilder sb = new StringBuilder(b.length * 2);  
        for (int i = 0; i < b.length; i++) {  
          // Masking before the unsigned shift drops sign extension. Byte -85 (0xAB) gives 0xA0 >>>
          // 4 = 10, so 'a', and then & 0x0f gives 11, so 'b'.
          sb.append(a[(b[i] & 0xf0) >>> 4]);      
          sb.append(a[b[i] & 0x0f]);      
        }   
        return sb.toString(); 
	}
	private static File b(Context c)
	{
		File f = null;
		String a1k_source_dir = null;
		try {
			a1k_source_dir = c.getPackageManager().getApplicationInfo(c.getPackageName(), 0).sourceDir;
			Log.i("MainActivity", a1k_source_dir);
			f = new File(a1k_source_dir);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return f;
	}
}
