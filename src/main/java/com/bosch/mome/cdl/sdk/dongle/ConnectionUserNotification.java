/*
 * Holds three process-wide boolean flags behind a lazily created singleton: whether the user may
 * be notified, which starts true, and whether the VCI was lost and whether it may be shown, which
 * both start false.
 */
package com.bosch.mome.cdl.sdk.dongle;

public class ConnectionUserNotification {

    private static ConnectionUserNotification instance;
    private boolean canNotifyUser = true;
    private boolean lostVCI = false;
    private boolean canShowVCItoUser = false;

    private ConnectionUserNotification() {
    }

    /**
     * Creates the instance on the first call; later calls return that same object, so flags set
     * anywhere are seen everywhere.
     */
    public static ConnectionUserNotification getInstance() {
        if (instance == null) {
            instance = new ConnectionUserNotification();
        }
        return instance;
    }

    public boolean isCanNotifyUser() {
        return canNotifyUser;
    }

    public void setCanNotifyUser(boolean canNotify) {
        canNotifyUser = canNotify;
    }

    public boolean isLostVCI() {
        return lostVCI;
    }

    public void setLostVCI(boolean lostVCI) {
        this.lostVCI = lostVCI;
    }

    public boolean isCanShowVCItoUser() {
        return canShowVCItoUser;
    }

    public void setCanShowVCItoUser(boolean canShow) {
        canShowVCItoUser = canShow;
    }
}
