/*
 * Holds fixed base addresses for file storage, file upload and the API host, with the API entry
 * built from HOST.
 */
package com.tormevex.kouyu;

public class URLS {
    public static final String FILESYSTEM_URL = "http://files.example/";
    public static final String FILEUPLOAD_URL = "http://files.example/filesystem/file.s";
    public static final String HOST = "http://api.example/";
    public static final String TATAERAAPI_URL = HOST + "tataeraapi" + "/api.s?";
    public static final String projectName = "tataeraapi";
}
