package com.evvanor.framework.plugin.msg.model;

import java.io.Serializable;

/**
 * Reply of the plugin service to one request, sent back in a Bundle under "result".
 * resultCode 1001 is success; resultMsg then is the result object, otherwise the error text.
 */
public class ApiResult implements Serializable {
    private static final long serialVersionUID = 1L;

    /** key_seq of the request, used to find its callback */
    public long seq;
    public int resultCode;
    public Object resultMsg;
    /** key_request_code of the request */
    public int requestCode;
}
