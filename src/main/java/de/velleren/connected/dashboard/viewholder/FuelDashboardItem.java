/*
 * Dashboard item that passes 7 to the DashboardItem constructor and holds a fuel amount plus a
 * unit tag. The one-argument constructor uses the tag "level", and toString prints both fields.
 */
package de.velleren.connected.dashboard.viewholder;

public class FuelDashboardItem extends DashboardItem {
    int fuelLevel;
    String levelType;

    public FuelDashboardItem(int fuelLevel) {
        this(fuelLevel, "level");
    }

    public FuelDashboardItem(int fuelLevel, String levelType) {
        super(7);
        this.fuelLevel = fuelLevel;
        this.levelType = levelType;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("FuelDashboardItem{");
        sb.append("fuelLevel=").append(this.fuelLevel);
        sb.append(", levelType=").append(this.levelType);
        sb.append('}');
        return sb.toString();
    }
}
