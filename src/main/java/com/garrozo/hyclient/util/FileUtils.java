/*
 * File helpers around playback. getFilePath picks the material folder by program source, and
 * fileExist and deleteSdData work inside that folder. decodeFileToBitmap loads images scaled
 * toward a target size, and saveBitmap backs the cache and capture writers. The remaining helpers
 * list, copy, search or delete folder trees. Most of them ignore or print I/O failures instead of
 * reporting them; readfile is the only one that declares an exception.
 */
package com.garrozo.hyclient.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garrozo.hyclient.config.Constants;
import com.garrozo.hyclient.database.bean.Material;
import com.garrozo.hyclient.database.bean.Program;
import com.garrozo.hyclient.database.resolver.MaterialResolver;
import com.garrozo.hyclient.database.resolver.ProgramResolver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 文件工具类。节目素材按来源存放：网络节目（from1 "NET"）在 emj/common/，
 * U盘节目（from1 "U"）随 U 盘内容复制到 emj/program/common/。
 */
public class FileUtils {

	/** 下载中的临时文件后缀 */
	public static final String TEMP_SUFFIX = ".tmp";

	public static void createFolder(String path) {
		// The mkdirs result is ignored, so an existing folder and a failed create look the same to
		// the caller.
		new File(path).mkdirs();
	}

	/**
	 * 节目素材目录
	 *
	 * @param from1 "U" 为 U 盘节目，其余为网络节目
	 */
	public static String getFilePath(String from1) {
		// Only the exact string "U" selects the USB folder; null, "NET" and any other value map to
		// the network folder.
		if ("U".equals(from1)) {
			return Constants.SDCARD_ROOT + Constants.EMJ_FOLDER + "program/common/";
		}
		return Constants.SDCARD_ROOT + Constants.EMJ_FOLDER + "common/";
	}

	/**
	 * 素材文件是否已在其来源的目录中
	 */
	public static boolean fileExist(String name, String from1) {
		// A null or empty name returns false without touching the disk, and a directory with that
		// name does not count.
		return !StringUtils.isEmpty(name) && new File(getFilePath(from1) + name).isFile();
	}

	public static Bitmap decodeFileToBitmap(String path) {
		return decodeFileToBitmap(path, 0, 0);
	}

	/**
	 * 按目标尺寸缩小采样解码；宽或高不是正数（如 MATCH_PARENT）时按原图解码。文件不存在返回 null。
	 */
	public static Bitmap decodeFileToBitmap(String path, int width, int height) {
		// A missing path or a directory returns null before any decoding.
		if (!new File(path).isFile()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (width > 0 && height > 0) {
			// The first pass reads only outWidth and outHeight, without allocating any pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int sample = 1;
			// The sample size doubles while halving again still covers the target. For a 4000x3000
			// image and a 900x600 target it goes 2, then 4, and stops before 8 because 500 < 900,
			// so the image decodes at 1000x750.
			while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
			options.inSampleSize = sample;
			// This must be reset, or the second decode would again return only bounds and a null
			// bitmap.
			options.inJustDecodeBounds = false;
		}
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 把网络图片存入天气图标缓存，文件名为 url 的 MD5
	 */
	public static void cacheBitmap(Bitmap bitmap, String url) {
		if (bitmap != null) {
			// PNG ignores the quality value. The file name has no extension; it is just the
			// 32-character hex MD5 of the url.
			saveBitmap(bitmap, Bitmap.CompressFormat.PNG, 100, new File(Constants.EMJ_WEATHER_PIC_CACHE + MD5Utils.encode(url)));
		}
	}

	/**
	 * 删除文件或整个文件夹
	 */
	public static void deleteFileFolder(File file) {
		// listFiles returns null for a plain file, so files skip the loop. Children go first,
		// because a non-empty folder cannot be deleted.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFileFolder(child);
			}
		}
		file.delete();
	}

	/**
	 * 清理网络节目素材目录中已没有节目用到的文件；正在下载的临时文件保留
	 *
	 * @param program 正在播放的节目，可以为 null
	 */
	public static void deleteSdData(Context context, Program program) {
		Set<String> used = new HashSet<String>();
		java.util.List<Program> programs = ProgramResolver.getAllPrograms(context.getContentResolver());
		if (program != null) {
			// Adding the playing program keeps its files even if it is not among the stored
			// programs.
			programs.add(program);
		}
		for (Program p : programs) {
			// Programs with no background picture or audio add null, which HashSet accepts and
			// which no file name matches.
			used.add(p.getBgPictureName());
			used.add(p.getBgAudioName());
			for (Material material : MaterialResolver.getAllByProgramId(context.getContentResolver(), p.getId())) {
				used.add(material.getName());
			}
		}
		// Only the network folder is cleaned; the USB program folder is never touched here.
		File[] files = new File(getFilePath("NET")).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			// Unused files ending in TEMP_SUFFIX are kept, and subfolders are never removed.
			if (file.isFile() && !used.contains(file.getName()) && !file.getName().endsWith(TEMP_SUFFIX)) {
				file.delete();
			}
		}
	}

	/**
	 * 以 JPEG 质量 quality 压缩，返回压缩后解码的图片
	 */
	public static Bitmap compressBitmap(Bitmap bitmap, int quality) {
		// A round trip through an in-memory JPEG at quality 0-100: the result has no alpha and
		// shows artifacts at low quality.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		byte[] bytes = out.toByteArray();
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/**
	 * 保存截屏为 JPEG：dir + name
	 */
	public static void saveCaptureBitmapToFile(Bitmap bitmap, String dir, String name) {
		saveBitmap(bitmap, Bitmap.CompressFormat.JPEG, 100, new File(dir, name));
	}

	/**
	 * 文件夹中各文件的完整路径，按名称排序
	 *
	 * @throws FileNotFoundException 文件夹不存在
	 */
	public static ArrayList<String> readfile(String path) throws IOException {
		File[] files = new File(path).listFiles();
		if (files == null) {
			// A missing folder, or a path that is a file, makes listFiles return null, which is
			// reported as FileNotFoundException.
			throw new FileNotFoundException(path);
		}
		// File sorts by path, so the order is lexical: img10.jpg comes before img2.jpg.
		Arrays.sort(files);
		ArrayList<String> list = new ArrayList<String>();
		for (File file : files) {
			// Subfolders are skipped, not descended into.
			if (file.isFile()) {
				list.add(file.getPath());
			}
		}
		return list;
	}

	/**
	 * 清空文件夹，文件夹本身保留
	 */
	public static void delAllFile(String path) {
		File[] files = new File(path).listFiles();
		// Each child, file or folder, is removed recursively. The folder itself stays, and a
		// missing path does nothing.
		if (files != null) {
			for (File file : files) {
				deleteFileFolder(file);
			}
		}
	}

	/**
	 * 在 src 下 depth 层以内找含有 programlist 文件夹的节目目录
	 *
	 * @return 节目目录路径，没有时为 null
	 */
	public static String CheckProgramFile(String src, int depth) {
		// depth counts the levels left: depth 0 checks only src, and depth 1 also checks its
		// direct subfolders.
		if (src == null || depth < 0) {
			return null;
		}
		File dir = new File(src);
		// The current folder wins over any subfolder; among subfolders, the first match in sorted
		// name order is returned.
		if (new File(dir, "programlist").isDirectory()) {
			return dir.getPath();
		}
		File[] children = dir.listFiles();
		if (children != null) {
			Arrays.sort(children);
			for (File child : children) {
				if (child.isDirectory()) {
					String found = CheckProgramFile(child.getPath(), depth - 1);
					if (found != null) {
						return found;
					}
				}
			}
		}
		return null;
	}

	/**
	 * 把 src 文件夹的内容复制到 dest 文件夹
	 */
	public static void copy(String src, String dest) {
		File[] files = new File(src).listFiles();
		// dest is created before the null check, so copying a missing source still leaves an empty
		// dest folder.
		new File(dest).mkdirs();
		if (files == null) {
			return;
		}
		for (File file : files) {
			File target = new File(dest, file.getName());
			if (file.isDirectory()) {
				copy(file.getPath(), target.getPath());
			} else {
				// Existing targets are overwritten. A file that fails is printed and skipped, and
				// the rest of the copy goes on.
				try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(target)) {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static void saveBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality, File file) {
		// Parent folders come first, because FileOutputStream fails when they are missing.
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(format, quality, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
