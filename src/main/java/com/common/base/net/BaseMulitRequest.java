/*
 * One file part for a multipart upload: the form field name, the file whose bytes are sent, and
 * the MIME type string for that part's body.
 */
package com.common.base.net;

import java.io.File;
import java.io.Serializable;

/**
 * multipart 文件参数：表单字段名、文件、MIME类型
 */
public class BaseMulitRequest implements Serializable {
    public String name;
    public File file;
    public String mimeType;

    public BaseMulitRequest(String name, File file, String mimeType) {
        this.name = name;
        this.file = file;
        this.mimeType = mimeType;
    }
}
