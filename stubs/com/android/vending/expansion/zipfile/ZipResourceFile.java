/*
 * Stand-in for the APK expansion zip library's ZipResourceFile: opens one zip (an expansion file)
 * and hands out descriptors over its stored (uncompressed) entries, read from the file for real.
 */
package com.android.vending.expansion.zipfile;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipResourceFile {

	private final File mFile;
	private final ZipFile mZip;
	/** Entry name to the offset of its local file header (java.util.zip does not give it). */
	private final Map<String, Long> mHeaderOffsets = new HashMap<String, Long>();

	/** Opens the zip and reads its central directory; throws if the file is missing or no zip. */
	public ZipResourceFile(String zipFileName) throws IOException {
		mFile = new File(zipFileName);
		mZip = new ZipFile(mFile);
		try (RandomAccessFile f = new RandomAccessFile(mFile, "r")) {
			// The end-of-central-directory record is in the last 22 bytes plus up to 64K of comment.
			int tail = (int) Math.min(f.length(), 22 + 0xffff);
			ByteBuffer end = read(f, f.length() - tail, tail);
			int e = tail - 22;
			while (e >= 0 && end.getInt(e) != 0x06054b50) e--;
			if (e < 0) throw new ZipException("no central directory: " + zipFileName);
			ByteBuffer cd = read(f, end.getInt(e + 16) & 0xffffffffL, end.getInt(e + 12));
			for (int i = 0, p = 0, n = end.getShort(e + 10) & 0xffff; i < n; i++) {
				int nameLen = cd.getShort(p + 28) & 0xffff;
				mHeaderOffsets.put(new String(cd.array(), p + 46, nameLen, StandardCharsets.UTF_8),
						cd.getInt(p + 42) & 0xffffffffL);
				p += 46 + nameLen + (cd.getShort(p + 30) & 0xffff) + (cd.getShort(p + 32) & 0xffff);
			}
		}
	}

	/**
	 * A descriptor over the entry's bytes inside the zip file, or null if there is no such entry
	 * or it is compressed (only stored entries can be read in place).
	 */
	public AssetFileDescriptor getAssetFileDescriptor(String assetPath) {
		ZipEntry entry = mZip.getEntry(assetPath);
		Long header = mHeaderOffsets.get(assetPath);
		if (entry == null || header == null || entry.getMethod() != ZipEntry.STORED) return null;
		try (RandomAccessFile f = new RandomAccessFile(mFile, "r")) {
			// Local header: 30 fixed bytes, then the name and extra field, then the data.
			ByteBuffer h = read(f, header, 30);
			long data = header + 30 + (h.getShort(26) & 0xffff) + (h.getShort(28) & 0xffff);
			return new AssetFileDescriptor(ParcelFileDescriptor.open(mFile, ParcelFileDescriptor.MODE_READ_ONLY),
					data, entry.getCompressedSize());
		} catch (IOException e) {
			return null;
		}
	}

	private static ByteBuffer read(RandomAccessFile f, long offset, int length) throws IOException {
		byte[] b = new byte[length];
		f.seek(offset);
		f.readFully(b);
		return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
	}
}
