package io.stream;

/**
 * The time limit of a Source.
 */
public class Timeout {
}
