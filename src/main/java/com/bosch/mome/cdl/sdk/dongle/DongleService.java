/*
 * Android bound service whose binder hands back the service object itself, so a client in the same
 * process can call its methods directly after connecting. The client must call setBaseDrivingState
 * first. initConfiguration passes that state to the DongleManager singleton before starting DIA-X,
 * and askForDataConstantly and stop call the state's request manager, so they throw on a null
 * state. The restart methods and stopDiaX go straight to the DongleManager singleton.
 */
package com.bosch.mome.cdl.sdk.dongle;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class DongleService extends Service {

    private DongleBinder binder = new DongleBinder();

    private BaseDrivingState baseDrivingState;


    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void setBaseDrivingState(BaseDrivingState baseDrivingState) {
        this.baseDrivingState = baseDrivingState;
    }


    public void initConfiguration(){
        final DongleManager manager = DongleManager.getInstance();
        manager.setBaseDrivingState(baseDrivingState);
        manager.initDiaX(getBaseContext(), null, true);
    }

    public void askForDataConstantly(){
        baseDrivingState.getRequestManager().startLoop();
    }

    public void stop(){
        baseDrivingState.getRequestManager().stop();
    }

    public void stopDiaX() {
        DongleManager.getInstance().stopDiaX();
    }

    public void restart(){
        DongleManager.getInstance().restartDiax();
    }
    public void restart(String manualVin){
        DongleManager.getInstance().restartDiax(manualVin);
    }

    /**
     * DrivingManager casts the IBinder it receives to this class, which works only while client
     * and service share a process.
     */
    class DongleBinder extends Binder {

        private DongleService service;


        DongleBinder(){
            service = DongleService.this;
        }

        public DongleService getService() {
            return service;
        }
    }
}
