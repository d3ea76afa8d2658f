// Stand-in for ZipResourceFile of Play's APK expansion zip library (com.android.vending.expansion.zipfile), which no
// registry serves: the members AndroidEasyMovieTexture calls, over java.util.zip. An entry stored uncompressed, as a
// movie in an expansion file is, opens as an AssetFileDescriptor on its bytes inside the zip.
package com.android.vending.expansion.zipfile;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceFile {

    public static final class ZipEntryRO {
        public final File mFile;
        public final String mFileName;
        public int mMethod;
        public long mOffset;
        public long mCompressedLength;
        public long mUncompressedLength;

        ZipEntryRO(File file, String fileName) {
            mFile = file;
            mFileName = fileName;
        }

        public AssetFileDescriptor getAssetFileDescriptor() {
            if (mMethod == ZipEntry.STORED) {
                try {
                    return new AssetFileDescriptor(ParcelFileDescriptor.open(mFile, ParcelFileDescriptor.MODE_READ_ONLY),
                            mOffset, mUncompressedLength);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    private final Map<String, ZipEntryRO> mHashMap = new LinkedHashMap<String, ZipEntryRO>();

    /**
     * Entries are found by walking local file headers from the start of the file and stopping at
     * the first other signature, whereas Play's ZipResourceFile locates them through the zip's end
     * record and central directory; this stub also reads only the one file given.
     */
    public ZipResourceFile(String zipFileName) throws IOException {
        File file = new File(zipFileName);
        ZipFile zip = new ZipFile(file);
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            // walks the local file headers: an entry's data follows its header, name and extra field
            ByteBuffer header = ByteBuffer.allocate(30).order(ByteOrder.LITTLE_ENDIAN);
            long offset = 0;
            while (offset + 30 <= raf.length()) {
                raf.seek(offset);
                raf.readFully(header.array());
                if (header.getInt(0) != 0x04034b50) {
                    break;
                }
                byte[] name = new byte[header.getShort(26) & 0xffff];
                raf.readFully(name);
                ZipEntry entry = zip.getEntry(new String(name, "UTF-8"));
                ZipEntryRO entryRO = new ZipEntryRO(file, entry.getName());
                entryRO.mMethod = entry.getMethod();
                entryRO.mOffset = offset + 30 + name.length + (header.getShort(28) & 0xffff);
                entryRO.mCompressedLength = entry.getCompressedSize();
                entryRO.mUncompressedLength = entry.getSize();
                mHashMap.put(entryRO.mFileName, entryRO);
                offset = entryRO.mOffset + entryRO.mCompressedLength;
                if ((header.getShort(6) & 8) != 0) {
                    // a data descriptor follows the data, with or without its signature
                    raf.seek(offset);
                    offset += Integer.reverseBytes(raf.readInt()) == 0x08074b50 ? 16 : 12;
                }
            }
        } finally {
            raf.close();
            zip.close();
        }
    }

    public ZipEntryRO[] getAllEntries() {
        return mHashMap.values().toArray(new ZipEntryRO[mHashMap.size()]);
    }

    public AssetFileDescriptor getAssetFileDescriptor(String assetPath) {
        ZipEntryRO entry = mHashMap.get(assetPath);
        return entry == null ? null : entry.getAssetFileDescriptor();
    }
}
