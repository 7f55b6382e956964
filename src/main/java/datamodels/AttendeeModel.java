/*
 * Holds the seven text values of one attendee, as read from the attendees reply, and exposes each
 * through a getter. The values are set only in the constructor.
 */
package datamodels;

/**
 * One attendee of an event day, as the admin's attendee list shows it.
 */
public class AttendeeModel {

    private String id, firstName, lastName, roonNo, email, phoneNo, batchid;

    /**
     * All seven parameters are Strings, so the order matters: the list screen passes the reply's
     * room_id as roonNo and batchid last.
     */
    public AttendeeModel(String id, String firstName, String lastName, String roonNo, String email, String phoneNo, String batchid) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.roonNo = roonNo;
        this.email = email;
        this.phoneNo = phoneNo;
        this.batchid = batchid;
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getRoonNo() {
        return roonNo;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getBatchid() {
        return batchid;
    }
}
