// Stand-in for the Bytedance (Toutiao) AppLog ad SDK's ILogger; the real SDK is not rebuilt.
package com.bytedance.applog;

/**
 * Receives the SDK's own log lines.
 */
public interface ILogger {
    void log(String msg, Throwable t);
}
