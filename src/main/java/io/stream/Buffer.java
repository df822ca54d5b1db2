package io.stream;

/**
 * Holds the bytes that a Source reads.
 */
public class Buffer {
}
