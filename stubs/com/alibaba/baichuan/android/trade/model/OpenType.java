/* Stand-in for Alibaba's Baichuan trade SDK, which no package registry here serves: see README.md. */
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Native
}
