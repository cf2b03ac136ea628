/*
 * Starts the cache clean on a new thread and provides recursive delete helpers. The callback is a
 * static field, so a second startCacheClean made before the first finishes replaces the callback
 * the first task will call.
 */
package com.pelnevia.gqm.util;

import android.content.Context;

import java.io.File;

public class FileUtils {
	
	public static CacheCallback callback;
	
	public static void startCacheClean(Context context,CacheCallback mCallback){
		callback = mCallback;
		new Thread(new CacheCleanTask()).start();
	}

	// 递归删除目录和文件
	public static boolean deleteDir(File dir) {
		// Depth-first: children are removed before the directory itself, and the first failure
		// ends the walk and leaves the rest in place.
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			if (children == null)
				return false;
			for (int i = 0; i < children.length; i++) {
				Logger.debug("cleanup", "deleteDir delete:" + children[i]);
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success)
					return false;
			}
		}
		return dir.delete();
	}

	// 递归删除目录下的所有文件和目录的内容，不包括自己
	public static boolean deleteDirExcept(File root, String exceptFile) {
		if (root != null && root.isDirectory()) {
			String[] itemList = root.list();
			for (int i = 0; i < itemList.length; i++) {
				// A null exceptFile deletes every entry; otherwise only a direct child with
				// exactly that name is kept.
				if (exceptFile == null || !itemList[i].equals(exceptFile)) {
					Logger.debug("cleanup", "deleteDirItem delete:" + itemList[i]);
					boolean success = deleteDir(new File(root, itemList[i]));
					if (!success)
						return false;
				}
			}
		}

		return true;
	}

}
