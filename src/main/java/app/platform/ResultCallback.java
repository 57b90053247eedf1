/*
 * Callback contract whose success and failure methods take any number of arguments.
 */
package app.platform;

public interface ResultCallback {
    void onSuccess(Object... args);

    void onFailed(Object... args);
}
