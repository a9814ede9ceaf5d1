package com.bosch.mome.cdl.sdk.managers.account;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

/**
 * Func1 that ignores its input and fetches the account info.
 */
final class AccountManager$$Lambda$9 implements Func1 {
    private final AccountManager manager;

    private AccountManager$$Lambda$9(AccountManager manager) {
        this.manager = manager;
    }

    @Override
    @LambdaForm$Hidden
    public final Object call(Object ignored) {
        // Attaches AccountManager$$Lambda$3, which sets the first-login flag, and
        // AccountManager$$Lambda$4, which stores the account in plain preferences.
        return this.manager.accountWebService.getAccountInfo().ʻ(AccountManager$$Lambda$3.create(this.manager)).ॱ(AccountManager$$Lambda$4.create(this.manager));
    }

    public static AccountManager$$Lambda$9 create(AccountManager manager) {
        return new AccountManager$$Lambda$9(manager);
    }
}
