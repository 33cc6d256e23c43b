/*
 * Copies a stream into a file in 8 KB chunks, creating the parent directories first.
 */
package com.evletix.intserv.PrisonService.util.init;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具。
 */
public class FileUtils {

    /** 将输入流写入文件(必要时建立目录)，写完关闭输入流 */
    public static void storeFileByInStream(InputStream in, File file) throws IOException {
        // Returns false when the directories already exist; that result is not checked.
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
            in.close();
        }
    }
}
