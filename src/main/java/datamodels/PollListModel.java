/*
 * Holds a poll's id, question and type as strings. They are set in the constructor and read
 * through getters.
 */
package datamodels;

/**
 * One poll question, "mcq" or "text".
 */
public class PollListModel {

    private String id, question, type;

    public PollListModel(String id, String question, String type) {
        this.id = id;
        this.question = question;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getType() {
        return type;
    }
}
