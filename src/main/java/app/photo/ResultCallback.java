/*
 * Single-method callback that receives a result of type T on success.
 */
package app.photo;

public interface ResultCallback<T> {
    void onSuccess(T result);
}
