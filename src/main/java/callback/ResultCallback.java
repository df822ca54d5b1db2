/*
 * Receives a Response carrying a value of type T through onResult.
 */
package callback;

public interface ResultCallback<T> {
    void onResult(Response<T> response);
}
