/*
 * Unpacks each entry of the zip archive at zipPath beneath targetDir, creating directories as
 * needed and copying file data in 16 KB chunks. Every output path goes through entryFile, which
 * resolves it canonically and throws for any path outside the base directory, ending the whole
 * extraction. extract returns true only when all entries were written. On failure, files already
 * written stay.
 */
package com.zalronix.remotemanager.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {
	
	private static final String TAG = ZipExtractor.class.getSimpleName();
	private String zipPath;
	private String targetDir;
	
	public ZipExtractor(String zipPath, String targetDir) {
		this.zipPath = zipPath;
		this.targetDir = targetDir;
	}
	
	public boolean extract() {
		boolean result = false;
		ZipInputStream zis = null;
		FileOutputStream fout = null;
		try {
			FileInputStream fis = new FileInputStream(zipPath);
			zis = new ZipInputStream(fis);
			ZipEntry ze = null;
	        while ((ze = zis.getNextEntry()) != null) {
	        	Log.v(TAG, "unzipping " + ze.getName());
	        	if (ze.isDirectory()) {
	        		File dir = entryFile(ze.getName());
	        		if (!dir.isDirectory()) {
	        			dir.mkdirs();
	        		}
	        		continue;
	        	}
	            // Creates the parent directory when no earlier directory entry has done so.
	            File outFile = entryFile(ze.getName());
	            File parent = outFile.getParentFile();
	            if (parent != null && !parent.isDirectory()) {
	            	parent.mkdirs();
	            }
	            // fout is held outside the loop so the finally block can close the stream of an
	            // entry that failed mid-copy.
	            fout = new FileOutputStream(outFile);
	            byte[] buffer = new byte[1024 * 16];
	            int read = 0;
	            while ((read = zis.read(buffer)) != -1) {
	                fout.write(buffer, 0, read);
	            }
	            zis.closeEntry();
	            fout.close();
	        }       
	        zis.close();
	        result = true;
		} catch (Exception e) {
			Log.e(TAG, "unzip " + zipPath + " to " + targetDir + " fail, err=" + e.toString());
		} finally {
			if (fout != null) {
				try {
					fout.close();
				} catch (IOException ignored) {
				}
			}
			if (zis != null) {
				try {
					zis.close();
				} catch (IOException ignored) {
				}
			}
		}
		return result;
	}

	private File entryFile(String name) throws IOException {
		// Names are appended to targetDir as text: "/sdcard/out/" with "a/b.txt" gives
		// /sdcard/out/a/b.txt, but "/sdcard/out" gives /sdcard/outa/b.txt.
		File file = new File(targetDir + name);
		File base;
		// So the check base is targetDir only when it ends in a separator, otherwise its parent,
		// e.g. /sdcard for "/sdcard/out". An empty targetDir uses the working directory.
		if (targetDir.length() == 0) {
			base = new File(".");
		} else if (targetDir.endsWith("/") || targetDir.endsWith(File.separator)) {
			base = new File(targetDir);
		} else {
			base = new File(targetDir).getAbsoluteFile().getParentFile();
		}
		String basePath = base.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		String path = file.getCanonicalPath();
		// The trailing separator in prefix stops /sdcard/outside from passing for base
		// /sdcard/out. An entry like "../x" that resolves above the base throws.
		if (!path.equals(basePath) && !path.startsWith(prefix)) {
			throw new IOException("entry outside target directory: " + name);
		}
		return file;
	}

}
