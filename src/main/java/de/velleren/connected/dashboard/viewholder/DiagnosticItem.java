/*
 * Dashboard item of type 4 that carries the DashboardStatus shown on the diagnostic card.
 */
package de.velleren.connected.dashboard.viewholder;

import de.velleren.connected.dashboard.DashboardStatus;

public class DiagnosticItem extends DashboardItem {
    DashboardStatus status;

    public DiagnosticItem(DashboardStatus status) {
        super(4);
        this.status = status;
    }
}
