/*
 * Builds an AccountProvider from a UtilsComponent supplied through the nested Builder. The
 * constructor wraps seven UtilsComponent getters in Factory objects, feeds them into
 * AccountManager_Factory, and wraps that in AccountProviderFactory. provide() then pulls through
 * this chain on every call and gets a newly constructed AccountProvider each time. Nothing is
 * resolved at construction: each getter is first called when the chain is asked for a value.
 */
package com.bosch.mome.cdl.sdk.internal;

import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.api.account.AccountComponent;
import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.managers.account.AccountManager_Factory;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.Database;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import retrofit2.Retrofit;

/**
 * Dagger provider component implementation.
 */


public final class AccountComponentImpl implements AccountComponent {
    /**
     * True when assertions are off for this class, so the builder null check in the constructor
     * runs only when assertions are enabled.
     */
    private static boolean assertionsDisabled = !AccountComponentImpl.class.desiredAssertionStatus();
    private Factory userPrefsFactory;

    private Factory userListPrefsFactory;

    private Factory encryptedPrefsFactory;

    private Factory gsonFactory;

    private AccountManager_Factory accountManagerFactory;

    private Factory retrofitFactory;

    private Factory serverChangeFactory;

    private Factory databaseFactory;

    private AccountProviderFactory accountProviderFactory;

    /**
     * Public entry that delegates to the private constructor, so the wiring is the same as through
     * Builder.build().
     */
    public AccountComponentImpl(Builder builder, byte zero) {
        this(builder);
    }

    private AccountComponentImpl(Builder builder) {
	if (!assertionsDisabled && builder == null) {
	    throw new AssertionError();
	}

	this.userPrefsFactory = new Factory() {
	    // The UtilsComponent is captured when the factory is created, so builder.utils must be
	    // assigned before build(). A null utils is not caught here; it only fails with a
	    // NullPointerException on the first get().
	    private final UtilsComponent utils = builder.utils;

	    @Override
	    public final Object get() {
		SharedPreferences userPrefs = utils.userPrefs();
		if (userPrefs == null) {
		    // A null from the utils getter becomes a NullPointerException at the moment the value
		    // is requested; every factory below follows the same rule.
		    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
		}
		return userPrefs;
	    }
	};
	this.userListPrefsFactory = new Factory() {
	    private final UtilsComponent utils = builder.utils;

	    @Override
	    public final Object get() {
		SharedPreferences userListPrefs = utils.userListPrefs();
		if (userListPrefs == null) {
		    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
		}
		return userListPrefs;
	    }
	};
	this.encryptedPrefsFactory = new Factory() {
	    private final UtilsComponent utils = builder.utils;

	    @Override
	    public final Object get() {
		SharedPreferences encryptedPrefs = utils.encryptedPrefs();
		if (encryptedPrefs == null) {
		    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
		}
		return encryptedPrefs;
	    }
	};
	this.gsonFactory = new Factory() {
	    private final UtilsComponent utils = builder.utils;

	    @Override
	    public final Object get() {
		Gson gson = utils.gson2();
		if (gson == null) {
		    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
		}
		return gson;
	    }
	};
	this.retrofitFactory = new Factory() {
	    private final UtilsComponent utils = builder.utils;

	    @Override
	    public final Object get() {
		Retrofit retrofit = utils.retrofit();
		if (retrofit == null) {
		    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
		}
		return retrofit;
	    }
	};
	this.serverChangeFactory = new Factory() {
	    private final UtilsComponent utils = builder.utils;

	    @Override
	    public final Object get() {
		ServerSelection serverSelection = utils.serverChange();
		if (serverSelection == null) {
		    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
		}
		return serverSelection;
	    }
	};

	this.databaseFactory = new Factory() {
	    private final UtilsComponent utils = builder.utils;

	    @Override
	    public final Object get() {
		Database database = utils.db();
		if (database == null) {
		    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
		}
		return database;
	    }
	};

	// The arguments go in the order AccountManager_Factory.create takes them: user prefs, user
	// list prefs, encrypted prefs, Gson, Retrofit, server selection, database. All are raw
	// Factory, so swapping two still compiles, and swapping the three SharedPreferences factories
	// would hand the wrong preferences over without any error.
	this.accountManagerFactory = AccountManager_Factory.create(userPrefsFactory, userListPrefsFactory, encryptedPrefsFactory, gsonFactory,
		retrofitFactory, serverChangeFactory, databaseFactory);

	// Must run after accountManagerFactory is assigned, because the reference is stored as passed.
	this.accountProviderFactory = AccountProviderFactory.create(accountManagerFactory);
    }

    public static Builder builder() {
	return new Builder();
    }

    @Override
    public void inject(AccountProvider provider) {
	// No fields are injected; the provider is left unchanged.
	MembersInjectors.noOp().injectMembers(provider);
    }

    @Override
    public AccountProvider provide() {
	// Each call runs the whole factory chain. The cast matches the AccountProvider that
	// AccountProviderFactory.get() constructs.
	return (AccountProvider) accountProviderFactory.get();
    }

    /**
     * Reached only through builder(), since its constructor is private. Callers set utils directly
     * before calling build().
     */
    public static final class Builder {
	public UtilsComponent utils;

	private Builder() {
	}

	public AccountComponentImpl build() {
	    return new AccountComponentImpl(this);
	}

    }

}
