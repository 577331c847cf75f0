package tech.dravalin.AttendanceApp.model;

public class Building {
    private int buildingID;
    private String buildingName;

    public void setBuildingID(int buildingID) {
        this.buildingID = buildingID;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    /**
     * What a list of buildings shows.
     */
    @Override
    public String toString() {
        return buildingName;
    }
}
