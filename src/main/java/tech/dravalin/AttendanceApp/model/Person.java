package tech.dravalin.AttendanceApp.model;

/**
 * The owner's contact details of one flat.
 */
public class Person {
    private String personName;
    private String primaryPhone;
    private String secondaryPhone1;
    private String secondaryPhone2;

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public void setPrimaryPhone(String primaryPhone) {
        this.primaryPhone = primaryPhone;
    }

    public void setSecondaryPhone1(String secondaryPhone1) {
        this.secondaryPhone1 = secondaryPhone1;
    }

    public void setSecondaryPhone2(String secondaryPhone2) {
        this.secondaryPhone2 = secondaryPhone2;
    }
}
