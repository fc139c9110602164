/*
 * Reads a whole byte stream as UTF-8 text into a StringBuilder held by a new StreamReader, which
 * callers then read through getBuffer or clear with reset.
 */
package com.solnevik.pandacal.util.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class StreamReader {

    private StringBuilder buffer = new StringBuilder();

    /**
     * Clears the text and returns the same builder, so the holder can be reused.
     */
    public StringBuilder reset() {
        buffer.setLength(0);
        return buffer;
    }

    public StringBuilder getBuffer() {
        return buffer;
    }

    /**
     * A null stream gives a holder with an empty buffer; otherwise 1024-char chunks are appended
     * until end of stream.
     */
    public static StreamReader readStream(InputStream is) throws IOException {
        StreamReader holder = new StreamReader();
        if(is!=null) {
            char[] buf = new char[1024];
            try {
                Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                int n = 0;
                while(-1 != (n=reader.read(buf))) {
                    holder.getBuffer().append(buf,0,n);
                }
            }finally {
                // Closes the stream even when reading throws, so the caller need not close it.
                is.close();
            }
        }
        return holder;
    }
}
