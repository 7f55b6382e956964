/*
 * Holds one multiple-choice option as a numeric id and its display text.
 */
package datamodels;

public class McqAnswerModel {
    public int option_id;
    public String option_text;

    public McqAnswerModel(int option_id,String option_text){
        this.option_id = option_id;
        this.option_text = option_text;
    }
}
