/* Stand-in for Alibaba's Baichuan trade SDK, which no package registry here serves: see README.md. */
package com.alibaba.baichuan.trade.biz.login;

public class Session {
    public final String nick;
    public final String openId;

    Session(String nick, String openId) {
        this.nick = nick;
        this.openId = openId;
    }
}
