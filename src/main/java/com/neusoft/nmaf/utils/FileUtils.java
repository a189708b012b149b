/*
 * Recursive size and delete helpers over file arrays, tolerating null arrays and null entries.
 */
package com.neusoft.nmaf.utils;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 文件（含目录下所有文件）的总大小，null 计 0
     */
    public static long getTotalSize(File[] files) {
        long size = 0;
        if (files != null) {
            for (File file : files) {
                if (file == null) {
                    continue;
                }
                // Directories are summed through their listing; a null listing, as from an
                // unreadable directory, counts as 0.
                size += file.isDirectory() ? getTotalSize(file.listFiles()) : file.length();
            }
        }
        return size;
    }

    /**
     * 删除文件，目录连同其内容一起删除
     */
    public static void deleteFiles(File[] files) {
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file == null) {
                continue;
            }
            if (file.isDirectory()) {
                // Contents go first because a directory must be empty before File.delete can
                // remove it; the delete results are not checked.
                deleteFiles(file.listFiles());
            }
            file.delete();
        }
    }
}
