package com.evvanor.framework.plugin.msg.commonsdk.model;

import java.io.Serializable;

/**
 * Server answer of a common SDK request: code 0 is success, data holds the JSON text.
 */
public class CommonResultInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public int code;
    public String msg;
    public String data;
    /** server time of the answer */
    public long time;

    @Override
    public String toString() {
        return "CommonResultInfo{code=" + code + ", msg=" + msg + ", data=" + data + ", time=" + time + "}";
    }
}
