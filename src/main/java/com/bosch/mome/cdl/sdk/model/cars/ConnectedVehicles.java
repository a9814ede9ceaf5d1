/*
 * Wraps an exposed list of connected vehicles for Gson. It also carries a caller-set isFromDb flag
 * that sits outside the exposed data.
 */
package com.bosch.mome.cdl.sdk.model.cars;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ConnectedVehicles {

	@Expose
	List<ConnectedVehicle> connectedVehicles;

    boolean isFromDb = false;
    
	public List<ConnectedVehicle> getConnectedVehicles() {
		return connectedVehicles;
	}

	public void setConnectedVehicles(List<ConnectedVehicle> connectedVehicles) {
		this.connectedVehicles = connectedVehicles;
	}

    public boolean isFromDb() {
        return isFromDb;
    }

    public void setFromDb(boolean isFromDb) {
		this.isFromDb = isFromDb;
	}

}
