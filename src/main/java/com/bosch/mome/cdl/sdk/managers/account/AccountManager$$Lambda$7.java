/*
 * Side-effect action that writes each received AccountBase into the manager's preferences with the
 * manager's gson, doing the same work as AccountManager$$Lambda$4.
 */
package com.bosch.mome.cdl.sdk.managers.account;

import com.bosch.mome.cdl.sdk.model.account.AccountBase;


import rx.functions.Action1;

public final class AccountManager$$Lambda$7 implements Action1 {
    private final AccountManager manager;

    private AccountManager$$Lambda$7(AccountManager manager) {
        this.manager = manager;
    }

    @Override
    public final void call(Object account) {
        ((AccountBase)account).persist(this.manager.preferences, this.manager.gson);
    }

    public static AccountManager$$Lambda$7 create(AccountManager manager) {
        return new AccountManager$$Lambda$7(manager);
    }
}
