/*
 * RxJava Action0 that, when run, removes the stored token from the captured manager's
 * encryptedPreferences through Token.clean.
 */
package com.bosch.mome.cdl.sdk.managers.account;

import com.bosch.mome.cdl.sdk.model.account.Token;


import rx.functions.Action0;

public final class AccountManager$$Lambda$2 implements Action0 {
    private final AccountManager manager;

    private AccountManager$$Lambda$2(AccountManager manager) {
        this.manager = manager;
    }

    @Override
    public final void call() {
        // The preferences field is read when the action runs, not when it is created.
        Token.clean(this.manager.encryptedPreferences);
    }

    public static AccountManager$$Lambda$2 create(AccountManager manager) {
        return new AccountManager$$Lambda$2(manager);
    }
}
