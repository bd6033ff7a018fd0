package com.selravik.voice.object;

/**
 * A language of the assets lists: its code (such as en_US) and the name shown for it.
 */
public class LanguageObject {
    private String code;
    private String country;

    public LanguageObject(String code, String country) {
        this.code = code;
        this.country = country;
    }

    /**
     * The translate request uses the part before the first underscore, e.g. en from en_US.
     */
    public String getCode() {
        return code;
    }

    public String getCountry() {
        return country;
    }
}
