package net.cydetia;

import android.content.res.AssetManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Builds the database file by joining two asset parts.
 */
public class ComposeDB {
	
	public void composeDBFile(AssetManager am, File newdb) {
		InputStream[] istream = new InputStream[2];
		BufferedInputStream[] bstream = new BufferedInputStream[2];
		
		try {
			
			// If the file already exists it is kept as it is and nothing is copied.
			
			//만약 sqlite 파일이 이미 있다면 sqlite파일을 생성할 필요가 없다.
			if (newdb.exists()) {
				return;
			} else {
				newdb.getParentFile().mkdirs();
				//abc1.sqlite, abc2.sqlite파일 읽어서 istream변수에 할당
				for(int i=0;i<istream.length;i++){
					// Parts are opened in index order, abc1 then abc2, and written back to back in
					// that order. The result is their byte-for-byte concatenation.
					istream[i] = am.open("abc"+(i+1) + ".sqlite"); //abc1.sqlite, abc2.sqlite
					bstream[i] = new BufferedInputStream(istream[i]);
				}
										
				FileOutputStream fstream = new FileOutputStream(newdb);
				
				try {
						BufferedOutputStream bufferstream = new BufferedOutputStream(fstream);
						
						//byte단위로 파일을 합친다.
						byte[] buff = new byte[1024];
						
						for(int j=0; j<istream.length; j++){
							int readBytes = 0;
							
							// Only readBytes bytes of buff are written, so a short last chunk is
							// not padded.
							while((readBytes = bstream[j].read(buff, 0, 1024)) != -1){
								bufferstream.write(buff, 0, readBytes);
							}
							bufferstream.flush();
						}
						

				} catch (Exception e) {
					// A half-joined file would be kept as the database on the next start.
					newdb.delete();
				} finally {
					fstream.close();
				}
				
			}
		} catch (Exception e) {

		} finally {
			for (InputStream part : istream) {
				try {
					if (part != null) part.close();
				} catch (IOException e) {}
			}
		}
	}
}
