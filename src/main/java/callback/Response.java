package callback;

/**
 * The outcome of an asynchronous operation, handed to a ResultCallback.
 */
public interface Response<T> {
}
