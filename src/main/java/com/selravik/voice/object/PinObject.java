package com.selravik.voice.object;

/**
 * A pinned phrase: the recognised key word, its translation (meaning), the two languages and the
 * row id in WordHelper's table (0 until it is stored).
 */
public class PinObject {
    private String keyWord;
    private String meaning;
    private String originLanguage;
    private String destLanguage;
    /**
     * An int, while insertNewWord returns a long row id; the tests narrow it with a cast.
     */
    private int id;

    public PinObject(String keyWord, String meaning, String originLanguage, String destLanguage) {
        this(keyWord, meaning, originLanguage, destLanguage, 0);
    }

    public PinObject(String keyWord, String meaning, String originLanguage, String destLanguage, int id) {
        this.keyWord = keyWord;
        this.meaning = meaning;
        this.originLanguage = originLanguage;
        this.destLanguage = destLanguage;
        this.id = id;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public String getMeaning() {
        return meaning;
    }

    public String getOriginLanguage() {
        return originLanguage;
    }

    public String getDestLanguage() {
        return destLanguage;
    }

    /**
     * PinAdapter hands this id to onUnPin once the row has left the list.
     */
    public int getId() {
        return id;
    }
}
