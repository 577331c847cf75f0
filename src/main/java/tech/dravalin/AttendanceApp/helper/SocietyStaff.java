package tech.dravalin.AttendanceApp.helper;

/**
 * A member of the society's staff. Service providers reuse it with the phone in the position
 * field.
 */
public class SocietyStaff {
    private String staffName;
    private String staffPosition;
    private String inOutFlag;
    private String watchmenEmail;

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public String getStaffPosition() {
        return staffPosition;
    }

    public void setStaffPosition(String staffPosition) {
        this.staffPosition = staffPosition;
    }

    public String getInOutFlag() {
        return inOutFlag;
    }

    public void setInOutFlag(String inOutFlag) {
        this.inOutFlag = inOutFlag;
    }

    public String getWatchmenEmail() {
        return watchmenEmail;
    }

    public void setWatchmenEmail(String watchmenEmail) {
        this.watchmenEmail = watchmenEmail;
    }
}
