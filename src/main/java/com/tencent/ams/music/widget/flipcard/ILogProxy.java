/*
 * Three log levels, each taking a tag and a message; only the error level also takes a throwable.
 */
package com.tencent.ams.music.widget.flipcard;

/**
 * Where the flip-card classes send their log lines; the widget that uses them supplies it.
 */
public interface ILogProxy {

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg, Throwable t);
}
