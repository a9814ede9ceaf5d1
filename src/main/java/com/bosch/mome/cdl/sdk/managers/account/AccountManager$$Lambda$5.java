package com.bosch.mome.cdl.sdk.managers.account;

import com.bosch.mome.cdl.sdk.model.account.AccountBase;

import java.util.concurrent.TimeUnit;

import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Func1 that ignores its input and sends an update for the captured account, keyed by its account
 * id, with the whole object as the body.
 */
public final class AccountManager$$Lambda$5 implements Func1 {
    private final AccountManager manager;
    private final AccountBase base;

    private AccountManager$$Lambda$5(AccountManager manager, AccountBase base) {
        this.manager = manager;
        this.base = base;
    }

    @Override
    public final Object call(Object ignored) {
        // The update result is passed to onErrorResumeNext with AccountManager$$Lambda$8, which sends the same
        // update call again before it hands over to AccountManager$$Lambda$9.
        return this.manager.accountWebService.updateAccount(this.base.getAccountId(), this.base)
                .delay(300L, TimeUnit.MILLISECONDS, Schedulers.computation())
                .onErrorResumeNext(AccountManager$$Lambda$8.create(this.manager, this.base));
    }

    public static AccountManager$$Lambda$5 create(AccountManager manager, AccountBase base) {
        return new AccountManager$$Lambda$5(manager, base);
    }
}
