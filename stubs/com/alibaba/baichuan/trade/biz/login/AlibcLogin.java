/* Stand-in for Alibaba's Baichuan trade SDK, which no package registry here serves: see README.md. */
package com.alibaba.baichuan.trade.biz.login;

import android.text.TextUtils;

public class AlibcLogin {
    private static final AlibcLogin instance = new AlibcLogin();
    private Session session;

    public static AlibcLogin getInstance() {
        return instance;
    }

    /** Signs in the account named by the system properties alibc.nick and alibc.openId, as if typed. */
    public void showLogin(AlibcLoginCallback callback) {
        String nick = System.getProperty("alibc.nick");
        if (TextUtils.isEmpty(nick)) {
            callback.onFailure(-1, "No account was given");
            return;
        }
        session = new Session(nick, System.getProperty("alibc.openId"));
        callback.onSuccess(0, session.nick, session.openId);
    }

    public void logout(AlibcLoginCallback callback) {
        session = null;
        callback.onSuccess(0, null, null);
    }

    public Session getSession() {
        return session;
    }
}
