package com.bradelix.statusdownloader.statussaver;

/**
 * One status file on the phone.
 */
public class FileItem {
    private final String filePath;

    public FileItem(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
