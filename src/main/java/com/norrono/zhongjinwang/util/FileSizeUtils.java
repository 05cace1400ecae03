/*
 * Measures a file or directory tree by recursively summing file lengths, and deletes a tree
 * depth-first, children before the directory itself.
 */
package com.norrono.zhongjinwang.util;

import java.io.File;
import java.math.BigDecimal;

/**
 * 文件或文件夹的大小与删除
 */
public class FileSizeUtils {
	/**
	 * 文件或文件夹（含其中所有文件）的大小，按 sizeType（1 B，2 KB，3 MB，4 GB）换算并保留两位小数；路径不存在时为 0
	 */
	public static double getFileOrFilesSize(String filePath, int sizeType) {
		long size = getSize(new File(filePath));
		double unit;
		switch (sizeType) {
		case 2:
			unit = 1024;
			break;
		case 3:
			unit = 1024 * 1024;
			break;
		case 4:
			// 1024^3 is 1073741824, which still fits in an int, so this constant doesn't overflow.
			unit = 1024 * 1024 * 1024;
			break;
		default:
			unit = 1;
			break;
		}
		// Example: 1536 bytes with sizeType 2 is 1536 / 1024 = 1.5.
		return new BigDecimal(size / unit).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	private static long getSize(File file) {
		if (file.isDirectory()) {
			long size = 0;
			File[] files = file.listFiles();
			// listFiles returns null when a directory can't be read; such a directory counts as 0.
			if (files != null) {
				for (File f : files) {
					size += getSize(f);
				}
			}
			return size;
		}
		return file.length();// 不存在时为 0
	}

	/**
	 * 删除文件，或删除文件夹及其中所有文件
	 */
	public static void DeleteFile(File file) {
		// For a plain file listFiles is null, so only the final delete runs; a directory is
		// emptied first because delete fails on a non-empty one.
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				DeleteFile(f);
			}
		}
		file.delete();
	}
}
