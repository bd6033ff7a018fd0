package com.selravik.voice.constant;

public class Constants {
    /**
     * Placeholder; the real key comes with a SpeechKit account, like the app id.
     */
    public static final byte[] SPEECH_KIT_APPLICATION_KEY = "YOUR_SPEECHKIT_APPLICATION_KEY".getBytes();

    /**
     * Placeholder; the real key comes with a Yandex Translate account.
     */
    public static final String YANDEX_API_KEY = "YOUR_YANDEX_API_KEY";

    /**
     * The translate call of the Yandex Translate API. The system property named by
     * TRANSLATE_URL_PROPERTY, when set, takes its place (the tests and the start point it at the
     * stand-in server on this machine).
     */
    public static final String TRANSLATE_URL = "https://translate.yandex.net/api/v1.5/tr.json/translate";
    public static final String TRANSLATE_URL_PROPERTY = "translate.url";

    /**
     * The property is read on every call, so setting it before a task runs changes where that
     * request goes; unset, TRANSLATE_URL is used.
     */
    public static String getTranslateUrl() {
        return System.getProperty(TRANSLATE_URL_PROPERTY, TRANSLATE_URL);
    }
}
