// Stand-in for RxEasyHttp's HttpParams (library not served): the parameters of a request. Text parameters
// (a later put of a key replaces the earlier value; a null key or value is not stored) and file parameters
// (several files may share a key; each keeps the progress callback it was put with).
package com.zhouyou.http.model;

import com.zhouyou.http.body.ProgressResponseCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpParams {
    private final LinkedHashMap<String, String> urlParams = new LinkedHashMap<>();
    private final LinkedHashMap<String, List<FileWrapper>> fileParams = new LinkedHashMap<>();

    public HttpParams() {
    }

    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    public void put(String key, File file, ProgressResponseCallBack callBack) {
        if (key == null || file == null) {
            return;
        }
        List<FileWrapper> files = fileParams.get(key);
        if (files == null) {
            files = new ArrayList<>();
            fileParams.put(key, files);
        }
        files.add(new FileWrapper(file, callBack));
    }

    /** Copies all of {@code other} into this (its text values replace ours of the same key). */
    public void put(HttpParams other) {
        if (other == null) {
            return;
        }
        urlParams.putAll(other.urlParams);
        for (Map.Entry<String, List<FileWrapper>> e : other.fileParams.entrySet()) {
            for (FileWrapper f : e.getValue()) {
                put(e.getKey(), f.file, f.callBack);
            }
        }
    }

    public Map<String, String> getUrlParams() {
        return Collections.unmodifiableMap(urlParams);
    }

    public Map<String, List<FileWrapper>> getFileParams() {
        return Collections.unmodifiableMap(fileParams);
    }

    public boolean hasFiles() {
        return !fileParams.isEmpty();
    }

    public boolean isEmpty() {
        return urlParams.isEmpty() && fileParams.isEmpty();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : urlParams.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        for (Map.Entry<String, List<FileWrapper>> e : fileParams.entrySet()) {
            for (FileWrapper f : e.getValue()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(e.getKey()).append('=').append(f.file.getPath());
            }
        }
        return sb.toString();
    }

    /** A file parameter and the callback its upload progress goes to (may be null). */
    public static class FileWrapper {
        public final File file;
        public final ProgressResponseCallBack callBack;

        public FileWrapper(File file, ProgressResponseCallBack callBack) {
            this.file = file;
            this.callBack = callBack;
        }
    }
}
