/*
 * Func1 used by AccountManager$$Lambda$9 that sets an AccountBase's first-login flag from
 * userListPreferences, keyed by its user id, and returns the same object.
 */
package com.bosch.mome.cdl.sdk.managers.account;

import com.bosch.mome.cdl.sdk.model.account.AccountBase;


import rx.functions.Func1;

public final class AccountManager$$Lambda$3 implements Func1 {
    private final AccountManager manager;

    private AccountManager$$Lambda$3(AccountManager manager) {
        this.manager = manager;
    }

    @Override
    public final Object call(Object account) {
        AccountBase base = (AccountBase)account;
        String userId = base.getUserId();
        // A user id with no stored entry counts as a first login, because the default is true.
        base.setFirstLogin(this.manager.userListPreferences.getBoolean(userId, true));
        return base;
    }

    public static AccountManager$$Lambda$3 create(AccountManager manager) {
        return new AccountManager$$Lambda$3(manager);
    }
}
