// Stand-in for RxEasyHttp's IDiskConverter (library not served): how a cached response body is kept on disk.
package com.zhouyou.http.cache.converter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface IDiskConverter {
    /** Reads a body written by {@link #save}. */
    String load(InputStream source) throws IOException;

    void save(OutputStream sink, String body) throws IOException;
}
