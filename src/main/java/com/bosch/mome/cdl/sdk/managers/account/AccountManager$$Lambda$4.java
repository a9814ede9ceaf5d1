/*
 * Side-effect action that writes each AccountBase it receives into the manager's preferences with
 * the manager's gson; AccountManager$$Lambda$9 runs it through doOnNext after the first-login flag
 * is set.
 */
package com.bosch.mome.cdl.sdk.managers.account;

import com.bosch.mome.cdl.sdk.model.account.AccountBase;


import rx.functions.Action1;

public final class AccountManager$$Lambda$4 implements Action1 {
    private final AccountManager manager;

    private AccountManager$$Lambda$4(AccountManager manager) {
        this.manager = manager;
    }

    @Override
    public final void call(Object account) {
        ((AccountBase)account).persist(this.manager.preferences, this.manager.gson);
    }

    public static AccountManager$$Lambda$4 create(AccountManager manager) {
        return new AccountManager$$Lambda$4(manager);
    }
}
