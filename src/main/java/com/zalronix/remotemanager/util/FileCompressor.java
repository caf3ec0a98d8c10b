/*
 * Packs a list of files into one zip archive at zipPath, each entry holding a file's bytes under
 * its bare file name. The constructor only stores the inputs. compress writes the archive, copying
 * each file in 2048-byte chunks, and logs and skips any file that fails.
 */
package com.zalronix.remotemanager.util;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileCompressor {

	private String[] files;
	private String zipPath;

	public FileCompressor(String[] files, String zipPath) {
		this.files = files;
		this.zipPath = zipPath;
	}

	public boolean compress() {
		boolean result = false;
		try {
			BufferedInputStream origin = null;
			FileOutputStream dest;
			dest = new FileOutputStream(zipPath);
			ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
					dest));

			byte data[] = new byte[2048];

			// Each file has its own try, so one failure skips only that file. A second path with a
			// file name already used is rejected by putNextEntry and skipped the same way.
			for (int i = 0; i < files.length; i++) {
				Log.v("Compress", "Adding: " + files[i]);

				try {
					FileInputStream fi = new FileInputStream(files[i]);
					origin = new BufferedInputStream(fi, 2048);

					// entries are stored flat, by file name only
					ZipEntry entry = new ZipEntry(files[i].substring(files[i]
							.lastIndexOf("/") + 1));
					out.putNextEntry(entry);
					int count;

					while ((count = origin.read(data, 0, 2048)) != -1) {
						out.write(data, 0, count);
					}
					origin.close();
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("Compress", "fail to compress " + files[i]);
					if (origin != null) {
						try {
							origin.close();
						} catch (Exception ignored) {
						}
					}
				}
			}

			out.close();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
