/*
 * Ignores its input and returns a new getAccountInfo request from the manager's accountWebService,
 * so any upstream value can be replaced by a fresh account fetch.
 */
package com.bosch.mome.cdl.sdk.managers.account;


import rx.functions.Func1;

public final class AccountManager$$Lambda$6 implements Func1 {
    private final AccountManager manager;

    private AccountManager$$Lambda$6(AccountManager manager) {
        this.manager = manager;
    }

    @Override
    public final Object call(Object ignored) {
        return this.manager.accountWebService.getAccountInfo();
    }

    public static AccountManager$$Lambda$6 create(AccountManager manager) {
        return new AccountManager$$Lambda$6(manager);
    }
}
