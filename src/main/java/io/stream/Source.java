package io.stream;

import java.io.Closeable;
import java.io.IOException;

/**
 * Source of bytes read into a Buffer, with its own timeout; close releases the source.
 */
public interface Source extends Closeable {

    long read(Buffer buffer, long byteCount);

    Timeout timeout();

    @Override
    void close() throws IOException;
}
