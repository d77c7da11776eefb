package com.lantavex.tongdaobocai.utils;

import java.io.File;
import java.util.ArrayList;

/**
 * Collects every file under the given directories.
 */
public class FileScanner {

    private ArrayList<File> fileList = new ArrayList<File>();

    /**
     * Adds the files under each directory, its subdirectories included; null entries are skipped.
     */
    public void scanDirs(ArrayList<File> dirs) {
        for (File dir : dirs) {
            if (dir != null) {
                scan(dir);
            }
        }
    }

    private void scan(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    scan(f);
                }
            }
        } else if (file.isFile()) {
            fileList.add(file);
        }
    }

    public ArrayList<File> getFileList() {
        return fileList;
    }
}
