package com.tormevex.rtranslate;

/**
 * A word tapped in a page: the word, its sentence and where it is on the page (x, y in page
 * pixels, as the page's script reports them).
 */
public class WordQuery {
    private String word;
    private String sentence;
    private String x;
    private String y;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getSentence() {
        return sentence;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }
}
