// Stand-in for RxEasyHttp's SerializableDiskConverter (library not served): keeps a cached body as a
// serialized Java object.
package com.zhouyou.http.cache.converter;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class SerializableDiskConverter implements IDiskConverter {

    @Override
    public String load(InputStream source) throws IOException {
        ObjectInputStream in = new ObjectInputStream(source);
        try {
            Object body = in.readObject();
            return body instanceof String ? (String) body : null;
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        }
    }

    @Override
    public void save(OutputStream sink, String body) throws IOException {
        ObjectOutputStream out = new ObjectOutputStream(sink);
        out.writeObject(body);
        out.flush();
    }
}
