/*
 * Holds one question with its id, type code, question text, answer text and any multiple-choice
 * options.
 */
package datamodels;

import java.util.ArrayList;

public class QuestionDataModel {

    public int question_id;
    public int question_type;
    public String question;
    public String answer;
    public ArrayList<McqAnswerModel> answer_list = new ArrayList<>();

    public QuestionDataModel(int question_id,int question_type,String question,ArrayList<McqAnswerModel> list, String answer) {
        this.question_id = question_id;
        this.question_type = question_type;
        this.question = question;
        this.answer = answer;
        // Options are copied into this object's own list, so later changes to the caller's list
        // don't show here; a null list throws NullPointerException.
        answer_list.addAll(list);
    }

}
