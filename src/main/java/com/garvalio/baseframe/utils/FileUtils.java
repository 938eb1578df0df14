/*
 * A singleton with path-based file helpers. deleteFile removes a single file, or a whole directory
 * tree depth-first.
 */
package com.garvalio.baseframe.utils;

import java.io.File;

/**
 * Describe: 文件操作
 */
public class FileUtils {

	private static final FileUtils INSTANCE = new FileUtils();

	public static FileUtils getInstance() {
		return INSTANCE;
	}

	public boolean isFileExists(String path) {
		return new File(path).exists();
	}

	public String getFileName(String path) {
		return new File(path).getName();
	}

	/**
	 * 删除文件，或清空并删除文件夹
	 */
	public void deleteFile(String path) {
		delete(new File(path));
	}

	private void delete(File file) {
		// listFiles returns null for a plain file or an unreadable directory, which ends the
		// recursion there.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		// Runs only after the children are gone, because a directory must be empty before it can
		// be deleted.
		file.delete();
	}
}
