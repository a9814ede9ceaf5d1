/*
 * Holds the dependencies that the refueling functions and subscribe actions read directly: a Gson
 * for map conversion, the refueling database service, a web service built from Retrofit, and the
 * account manager. All four fields are public and final, and only the injected constructor sets
 * them.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.dagger.gson.Parser;
import com.bosch.mome.cdl.sdk.internal.webservice.TriplogWebService;
import com.bosch.mome.cdl.sdk.managers.account.AccountManager;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.RefuelingDatabaseService;
import com.google.gson.Gson;

import javax.inject.Inject;

import retrofit2.Retrofit;

public class RefuelManager {

	public final Gson gson;
	public final RefuelingDatabaseService databaseService;
	public final TriplogWebService webService;
	public final AccountManager accountManager;

	@Inject
	RefuelManager(Retrofit retrofit, RefuelingDatabaseService refuelingDatabaseService,
				  AccountManager accountManager, @Parser(Parser.Type.WebService) Gson gson) {
		// Retrofit creates the TriplogWebService implementation once for each manager.
		this.webService = retrofit.create(TriplogWebService.class);
		databaseService = refuelingDatabaseService;
		this.accountManager = accountManager;
		this.gson = gson;

	}
}
