package com.evvanor.framework.plugin.msg.sdk.model;

import java.io.Serializable;

/**
 * Charge parameters of the plugin SDK API, sent with request 7002.
 */
public class PayInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /** amount in fen */
    public int amount;
    public String productName;
    public String orderId;
    public String extend;
}
