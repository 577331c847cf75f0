package tech.dravalin.AttendanceApp.model;

/**
 * One visitor entry, read back from a VISITOR record.
 */
public class Visitor {
    private String timestamp;
    private String name;
    private String phone;
    private String vehicleNumber;
    private String address;
    private String status;
    private String purpose;
    private String flatNumber;
    private String watchmanEmail;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getFlatNumber() {
        return flatNumber;
    }

    public void setFlatNumber(String flatNumber) {
        this.flatNumber = flatNumber;
    }

    public void setWatchmanEmail(String watchmanEmail) {
        this.watchmanEmail = watchmanEmail;
    }
}
