/*
 * Supplies a random UUID stored in the file INSTALLATION in the app's files directory, creating it
 * on first use. The value is cached in a static field, and synchronization makes a second caller
 * wait and then reuse it. I/O errors become RuntimeException.
 */
package com.lorlator.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class InstallationId {
	private static String installId = null;
	
	public synchronized static String getInstallationId(Context context) {
		if (installId == null ) {
			File installationFile = new File(context.getFilesDir(), "INSTALLATION");
			try {
				if (!installationFile.exists()) {
					writeInstallationFile(installationFile);
				}
				installId = readInstallationFile(installationFile);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}

		return installId;
	}

	private static String readInstallationFile(File installationFile) throws IOException {
		RandomAccessFile raf = new RandomAccessFile(installationFile, "r");
		// Reads the whole file, which holds the 36-character UUID text.
		byte[] bytes = new byte[(int) raf.length()];
		raf.readFully(bytes);
		raf.close();
		// Decoded with the platform default charset, the one getBytes used when writing.
		return new String(bytes);
	}

	private static void writeInstallationFile(File installationFile) throws IOException {
		FileOutputStream out = new FileOutputStream(installationFile);
		String id = UUID.randomUUID().toString();
		try {
			out.write(id.getBytes());
		} catch (IOException e) {
			// No empty file is left behind, so the next call writes a new id.
			installationFile.delete();
			throw e;
		} finally {
			out.close();
		}
	}
}
