package com.lt.plugin.alibc;

import java.io.Serializable;

/**
 * The order page's defaults: which status it shows, and whether all orders.
 */
public class OrderParams implements Serializable {
    public int status;
    public boolean allOrder;
}
