/*
 * Rewrites each file in the app's external Downloads directory on the shared single-thread pool as
 * name.zxy, with every byte XORed by KEY, and deletes the original. XOR with the same byte undoes
 * itself, so transform both encodes and decodes.
 */
package com.zhixueyun.commonlib.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * 下载目录（应用外部文件目录下的 Download）中的文件加密：逐字节异或，加密后的文件以 .zxy 结尾
 */
public class FileEncryptUtils {

    public static final String SUFFIX = ".zxy";
    private static final int KEY = 0x5A;

    public static void encryptThread(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // The directory is resolved on the caller's thread; listing and rewriting run in the
        // background.
        ZXYThreadPools.getInstance().submit(() -> {
            File[] files = dir == null ? null : dir.listFiles();
            if (files == null) {
                return;
            }
            for (File file : files) {
                // Files already ending in SUFFIX are skipped, so repeated runs do not encode them
                // twice.
                if (file.isFile() && !file.getName().endsWith(SUFFIX)) {
                    try {
                        Files.write(new File(file.getPath() + SUFFIX).toPath(), transform(Files.readAllBytes(file.toPath())));
                        // The original is deleted only after the write succeeds; an IOException
                        // leaves it in place.
                        file.delete();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public static byte[] transform(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            // Changes the given array in place and returns that same array.
            data[i] ^= KEY;
        }
        return data;
    }
}
