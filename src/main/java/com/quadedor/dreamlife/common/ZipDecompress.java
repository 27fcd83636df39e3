/*
 * Extracts every entry of a zip file into a target directory, creating that directory in the
 * constructor and each parent folder as entries arrive. unzip reports success as a boolean rather
 * than throwing.
 */
package com.quadedor.dreamlife.common;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipDecompress {
	private String zipFilePath;

	private String targetUnzipPath;

	/**
	 * dirChecker("") creates the target directory itself at construction, before any unzip call.
	 */
	public ZipDecompress(String zipPath, String unZipPath) {
		this.zipFilePath = zipPath;
		this.targetUnzipPath = unZipPath;
		dirChecker("");
	}

	/**
	 * Returns true only if every entry is read without an exception; on failure it logs the error
	 * and returns false, and files already written stay on disk.
	 */
	public boolean unzip() {
		boolean result = false;
		try {
			FileInputStream fileInputStream = new FileInputStream(zipFilePath);
			ZipInputStream zipInputStream = new ZipInputStream(fileInputStream);
			ZipEntry zipEntry = null;
			FileOutputStream fileOutputStream = null;
			try {

				while ((zipEntry = zipInputStream.getNextEntry()) != null) {
					Log.d("Decompress", "Unzipping " + zipEntry.getName());
					File outFile = new File(targetUnzipPath + File.separator + zipEntry.getName());
					// skip entries, files and directories alike, that would land outside the target directory
					if (!outFile.getCanonicalPath().startsWith(new File(targetUnzipPath).getCanonicalPath() + File.separator)) {
						zipInputStream.closeEntry();
						continue;
					}
					if (zipEntry.isDirectory()) {
						dirChecker(zipEntry.getName());
					}else{
						// Needed when the archive lists a file without an earlier entry for its
						// folder.
						outFile.getParentFile().mkdirs();
						fileOutputStream = new FileOutputStream(outFile);
						// Copies one byte per call and stops at -1, the end of the current entry.
						for (int c = zipInputStream.read(); c != -1; c = zipInputStream.read()) {
							fileOutputStream.write(c);
						}
						zipInputStream.closeEntry();
						fileOutputStream.close();
					}
				}
			} finally {
				if(zipInputStream != null)
					zipInputStream.close();
				// Closes the output stream still open if an exception hit mid-copy; after a normal
				// run it closes the last stream a second time, which FileOutputStream accepts.
				if(fileOutputStream != null)
					fileOutputStream.close();
			}
			result = true;
		} catch (Exception e) {
			Log.e("Decompress", "unzip", e);
		}
		return result;
	}

	/**
	 * The mkdirs result is ignored; a failed create shows up later as an exception from
	 * FileOutputStream, which unzip turns into false.
	 */
	private  void dirChecker(String dir) {
		File f = new File(targetUnzipPath + File.separator + dir);
		if (!f.isDirectory()) {
			f.mkdirs();
		}
	}
}
