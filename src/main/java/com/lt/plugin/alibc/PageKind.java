/*
 * Which trade page to open; Url takes a full address, not an id.
 */
package com.lt.plugin.alibc;

public enum PageKind {
    Detail, Shop, Url, AddCart, Cart, Order
}
