/*
 * Carries one feedback's name, creation date and text. They are set once in the constructor, in
 * that order, and read back through getters.
 */
package datamodels;

/**
 * One feedback given on an activity.
 */
public class FeedbackModel {

    private String name, dateCreated, feedback;

    public FeedbackModel(String name, String dateCreated, String feedback) {
        this.name = name;
        this.dateCreated = dateCreated;
        this.feedback = feedback;
    }

    public String getName() {
        return name;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getFeedback() {
        return feedback;
    }
}
