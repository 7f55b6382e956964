/*
 * Holds one news item as a title string and a description string.
 */
package datamodels;

public class NewsDataModel {

    public String news_title;
    public String description;

    public NewsDataModel(String news_title, String description) {
        this.news_title = news_title;
        this.description = description;
    }

}
