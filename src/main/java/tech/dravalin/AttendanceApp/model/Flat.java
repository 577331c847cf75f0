package tech.dravalin.AttendanceApp.model;

public class Flat {
    private int flatId;
    private String flatNumber;
    private String buildingName;
    private String ownerName;
    private String primaryPhone;
    private String secondaryPhone1;
    private String secondaryPhone2;

    public void setFlatId(int flatId) {
        this.flatId = flatId;
    }

    public String getFlatNumber() {
        return flatNumber;
    }

    public void setFlatNumber(String flatNumber) {
        this.flatNumber = flatNumber;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getPrimaryPhone() {
        return primaryPhone;
    }

    public void setPrimaryPhone(String primaryPhone) {
        this.primaryPhone = primaryPhone;
    }

    public String getSecondaryPhone1() {
        return secondaryPhone1;
    }

    public void setSecondaryPhone1(String secondaryPhone1) {
        this.secondaryPhone1 = secondaryPhone1;
    }

    public String getSecondaryPhone2() {
        return secondaryPhone2;
    }

    public void setSecondaryPhone2(String secondaryPhone2) {
        this.secondaryPhone2 = secondaryPhone2;
    }

    /**
     * What a list of flats shows: the number, then the owner.
     */
    @Override
    public String toString() {
        return flatNumber + "  " + ownerName;
    }
}
