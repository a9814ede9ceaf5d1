/*
 * Final fallback once the repeated update has failed: it ignores the error and emits freshly
 * fetched account info. AccountManager$$Lambda$3 sets the first-login flag before
 * AccountManager$$Lambda$4 stores the account, so the stored copy already carries the flag.
 */
package com.bosch.mome.cdl.sdk.managers.account;


import rx.functions.Func1;

final class AccountManager$$Lambda$9 implements Func1 {
    private final AccountManager manager;

    private AccountManager$$Lambda$9(AccountManager manager) {
        this.manager = manager;
    }

    @Override
    public final Object call(Object ignored) {
        return this.manager.accountWebService.getAccountInfo().map(AccountManager$$Lambda$3.create(this.manager)).doOnNext(AccountManager$$Lambda$4.create(this.manager));
    }

    public static AccountManager$$Lambda$9 create(AccountManager manager) {
        return new AccountManager$$Lambda$9(manager);
    }
}
