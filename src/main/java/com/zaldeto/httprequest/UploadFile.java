/*
 * Pairs a file to upload with the name it is sent under. Both constructors reject a null file, and
 * only the path form checks that the file exists.
 */
package com.zaldeto.httprequest;

import java.io.File;

/**
 * 上传文件，包装File对象和文件名
 */
public class UploadFile {

    /**
     * 上传文件，包装File对象和文件名
     */
    public UploadFile(String name, File file) {
        if (file == null)
            throw new IllegalArgumentException("file cannot be null");
        mName = name;
        mFile = file;
    }

    /**
     * 上传文件，包装File对象和文件名
     */
    public UploadFile(String name, String filePath) {
        if (filePath == null)
            throw new IllegalArgumentException("filePath cannot be null");
        mName = name;
        File file = new File(filePath);
        // The path must name an existing regular file when this object is built; a directory or a
        // missing path throws here.
        if (! (file.exists() && file.isFile()))
            throw new IllegalArgumentException("file not found: " + filePath);
        mFile = file;
    }

    private File mFile;
    private String mName;

    /**
     * 获取 File 对象，该对象指向要上传的文件
     * @return File
     */
    public File getFile() {
        return mFile;
    }

    /**
     * 获取要上传文件的名字
     * @return 文件名
     */
    public String getName() {
        return mName;
    }
}
