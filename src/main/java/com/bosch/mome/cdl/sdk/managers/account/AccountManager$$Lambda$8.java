/*
 * Error handler that, whatever error it receives, sends the captured account's update to
 * accountWebService once more and delays its result. If that second attempt also fails, it hands
 * over to AccountManager$$Lambda$9, which reloads the account info.
 */
package com.bosch.mome.cdl.sdk.managers.account;

import com.bosch.mome.cdl.sdk.model.account.AccountBase;

import java.util.concurrent.TimeUnit;

import rx.functions.Func1;
import rx.schedulers.Schedulers;

final class AccountManager$$Lambda$8 implements Func1 {
    private final AccountManager manager;
    /**
     * The account that is sent again; its account id picks the account to update.
     */
    private final AccountBase base;

    private AccountManager$$Lambda$8(AccountManager manager, AccountBase base) {
        this.manager = manager;
        this.base = base;
    }

    @Override
    public final Object call(Object ignored) {
        // The same 300 ms value and computation scheduler are passed to delay here as in
        // AccountManager$$Lambda$5.
        return this.manager.accountWebService.updateAccount(this.base.getAccountId(), this.base).delay(300L, TimeUnit.MILLISECONDS, Schedulers.computation()).onErrorResumeNext(AccountManager$$Lambda$9.create(this.manager));
    }

    public static AccountManager$$Lambda$8 create(AccountManager manager, AccountBase base) {
        return new AccountManager$$Lambda$8(manager, base);
    }
}
