/*
 * Static helpers for bitmap files: one writes a bitmap as JPEG to a path, one decodes a path into
 * a bitmap, and one copies a file through file channels. They report failure by return value,
 * false or null, rather than by throwing.
 */
package net.cydetia;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class ImageUtil {

	private static final String LOGTAG = "ImageUtil";
	
	// 인자로 넘어온 bitmap의 이미지를 fn 경로에 JPEG로 저장.
	public static boolean PictureSaveToBitmapFile(Bitmap bmp, String fn) {
		boolean ok = false;
		// A null bitmap, with or without a path, returns false without touching the file system.
		if(bmp == null && fn == null) { 			
		} else if(bmp == null){
		} else {
			File aFile = new File(fn);
			FileOutputStream fOut = null;
			
			try {
				fOut = new FileOutputStream(aFile);
			} catch (FileNotFoundException e) {
				Log.e(LOGTAG, e.getMessage());
				return ok;
			}
			
			try {				
				System.out.println("fn : " + fn);
				// Quality 5 on the 0 to 100 scale gives heavily compressed output; compress
				// returns false if encoding fails.
				ok = bmp.compress(Bitmap.CompressFormat.JPEG, 5, fOut);
				System.out.println("****** Save file : " + fn);
				fOut.flush();
			} catch (Exception e) {
				ok = false;
				Log.e(LOGTAG, e.getMessage());				
			} finally {
				// A failed close turns the result false even after a successful compress.
				try {
					fOut.close();
				} catch (IOException e) {
					ok = false;
				}
			}
		}
		return ok;
	}

	public static Bitmap BitmapLoadFromFile(String fn) {
		Bitmap b = null;
		
		try {
			// decodeFile returns null when the file is missing or cannot be decoded, so callers
			// get null in either case.
			b = BitmapFactory.decodeFile(fn);
		} catch (Exception e) {
			Log.e(LOGTAG, e.getMessage());
		}
		return b;
	}
	
	/**
     * Copies a file using FileChannel.transferTo.
     * @param src source file path
     * @param dst destination file path
     * @return whether the whole file was copied
     */
    public static boolean copy(String src,String dst) {
    	boolean ok = false;
    	File fsrc = new File(src);
        FileInputStream in = null;
        FileOutputStream out = null;
        FileChannel srcChannel = null;
        FileChannel dstChannel = null;
        try {
        	in = new FileInputStream(fsrc);
            out = new FileOutputStream(dst);
            srcChannel = in.getChannel();
            dstChannel = out.getChannel();
            long size = srcChannel.size();
            // transferTo may move fewer bytes than asked, and only a full-length transfer counts
            // as success; there is no retry.
            ok = srcChannel.transferTo(0, size, dstChannel) == size;
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
        	// Each close is tried on its own so that one failing close does not skip the rest.
        	try {
        		if (dstChannel != null) dstChannel.close();
        	} catch (IOException e) {}
        	try {
        		if (srcChannel != null) srcChannel.close();
        	} catch (IOException e) {}
 	        try {
 	        	if (out != null) out.close();
 	        } catch (IOException e) {}
        	try {
        		if (in != null) in.close();
        	} catch (IOException e) {}
        }
        return ok;
    }
}
