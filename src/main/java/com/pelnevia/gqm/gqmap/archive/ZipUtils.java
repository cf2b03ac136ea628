/*
 * Extracts zip archives into a directory, reading each entry name's ISO-8859-1 bytes back as
 * GB2312, and checks whether an archive already appears extracted. unzip walks the entries and
 * uses isInside to reject any entry whose path resolves outside the target directory. It writes
 * file entries to the paths built by buildEntryFile, which also creates their parent folders.
 * isExtracted compares each file entry with what is on disk, and clearDirectory deletes files
 * throughout a directory tree.
 */
package com.pelnevia.gqm.gqmap.archive;

import com.pelnevia.gqm.util.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {

	/**
	 * Returns 0 once every entry is written; a rejected entry or an I/O failure closes the archive
	 * and throws, and entries written before it stay on disk.
	 */
	public static int unzip(File zipFile, String dirPath) throws IOException {
		ZipFile file = new ZipFile(zipFile);
		Enumeration<?> zipEnum = file.entries();
		ZipEntry entry;
		String szName = "";
		File baseDir = new File(dirPath, ".");
		byte[] buf = new byte[1024];
		while (zipEnum.hasMoreElements()) {
			entry = (ZipEntry) zipEnum.nextElement();
			if (entry.isDirectory()) {
				szName = entry.getName();
				String dir = dirPath + szName;
				// Turning the name back into ISO-8859-1 bytes and decoding them as GB2312
				// reinterprets the raw name bytes in that charset.
				String decoded = new String(dir.getBytes("8859_1"), "GB2312");
				File temp = new File(decoded);
				if (!isInside(baseDir, temp)) {
					file.close();
					throw new IOException("Invalid zip entry: " + szName);
				}
				temp.mkdir();
			} else {
				String entryName = entry.getName();
				File target = new File(dirPath, new String(
						entryName.getBytes("8859_1"), "GB2312"));
				// Both the decoded and the raw name are checked, so a name such as ../x that
				// escapes in either reading is rejected.
				if (!isInside(baseDir, target)
						|| !isInside(baseDir, new File(dirPath, entryName))) {
					file.close();
					throw new IOException("Invalid zip entry: " + entryName);
				}
				OutputStream os = null;
				InputStream is = null;
				try {
					os = new BufferedOutputStream(
							new FileOutputStream(buildEntryFile(dirPath,
									entry.getName())));
					is = new BufferedInputStream(
							file.getInputStream(entry));
					int readLen = 0;
					// Copies in 1024-byte chunks through the shared buffer until read returns -1
					// at the end of the entry.
					while ((readLen = is.read(buf, 0, 1024)) != -1) {
						os.write(buf, 0, readLen);
					}
					is.close();
					os.close();
				} catch (IOException e) {
					Utils.closeQuietly(is);
					Utils.closeQuietly(os);
					file.close();
					throw e;
				}
			}
		}
		file.close();
		return 0;
	}

	/**
	 * Compares canonical paths, so .. segments and symbolic links are resolved first; the
	 * separator-terminated prefix keeps a sibling such as /data/mapx from passing as inside
	 * /data/map.
	 */
	private static boolean isInside(File baseDir, File target) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		if (targetPath.equals(basePath)) {
			return true;
		}
		String prefix = basePath.endsWith(File.separator) ? basePath
				: basePath + File.separator;
		return targetPath.startsWith(prefix);
	}

	/**
	 * Splits on /, decodes each segment as GB2312 and nests the segments under dirPath, e.g.
	 * a/b/c.txt creates dirPath/a/b if absent and returns dirPath/a/b/c.txt without creating the
	 * file; a segment whose decoding fails keeps its raw form.
	 */
	public static File buildEntryFile(String dirPath, String fileName) {
		String[] dir = fileName.split("/");
		File entryFile;
		if (dir.length > 1) {
			entryFile = new File(dirPath);
			for (int i = 0; i < dir.length - 1; i++) {
				String decoded = dir[i];
				try {
					decoded = new String(dir[i].getBytes("8859_1"), "GB2312");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				entryFile = new File(entryFile, decoded);
			}
			if (!entryFile.exists()) {
				entryFile.mkdirs();
			}
			String decoded2 = dir[dir.length - 1];
			try {
				decoded2 = new String(dir[dir.length - 1].getBytes("8859_1"),
						"GB2312");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			entryFile = new File(entryFile, decoded2);
		} else {
			String decoded = fileName;
			try {
				decoded = new String(fileName.getBytes("8859_1"), "GB2312");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			entryFile = new File(dirPath, decoded);
		}
		return entryFile;
	}
	
	public static boolean fileExists(String filePath) {
		File file = new File(filePath);
		return file.exists();
	}
	
	/**
	 * True only if every file entry exists under dirPath with a length equal to its recorded
	 * uncompressed size; an entry whose size is unknown reports -1 and so fails the comparison.
	 */
	public static boolean isExtracted(File zipFile, String dirPath) throws IOException {
		ZipFile file = new ZipFile(zipFile);
		Enumeration<?> zipEnum = file.entries();
		ZipEntry entry;
		while (zipEnum.hasMoreElements()) {
			entry = (ZipEntry) zipEnum.nextElement();
			if (entry.isDirectory()) {
			} else {
				File entryFile = new File(dirPath + "/" + new String(
						entry.getName().getBytes("8859_1"), "GB2312"));
				if (!entryFile.exists()) {
					file.close();
					return false;
				}
				if (entryFile.length() != entry.getSize()) {
					file.close();
					return false;
				}
			}
		}
		file.close();
		return true;
	}
	
	/**
	 * clear directory: deletes the files in it and in its subdirectories
	 * @param toDelete
	 * path to delete
	 * @return
	 * true if a subdirectory was found
	 */
	public static boolean clearDirectory(String toDelete) {
		// Subdirectories themselves are kept, only recursed into; a missing path or a
		// non-directory returns false without deleting anything.
		boolean flag = false;  
		File file = new File(toDelete);  
        if (!file.exists() || !file.isDirectory()) {  
            return flag;  
        } 
        
        String[] tempList = file.list();  
        File temp = null;  
        for (int i = 0; i < tempList.length; i++) {  
           if (toDelete.endsWith(File.separator)) {  
              temp = new File(toDelete + tempList[i]);  
           } else {  
               temp = new File(toDelete + File.separator + tempList[i]);  
           }  
          if (temp.isFile()) {  
              temp.delete();  
          }  
          if (temp.isDirectory()) {  
              clearDirectory(toDelete + "/" + tempList[i]);
              flag = true;  
          }  
        }
        return flag; 
	}
}
