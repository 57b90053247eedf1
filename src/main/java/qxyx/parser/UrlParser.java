/*
 * Singleton holding url, params and result strings, with a helper that returns the first regex
 * match found in a string.
 */
package qxyx.parser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlParser {

    public static UrlParser instance;

    public String url = "";
    public String params = "";
    public String result = "";

    public String getParams() {
        return this.params;
    }

    public String getUrl() {
        return this.url;
    }

    public static UrlParser getInstance() {
        if (instance == null) {
            instance = new UrlParser();
        }
        return instance;
    }

    /**
     * The pattern is compiled on every call. The method returns null when the input is empty or
     * nothing matches, and a null input throws at isEmpty.
     */
    public final String matchFirst(String regex, String input) {
        Pattern pattern = Pattern.compile(regex);
        if (!input.isEmpty()) {
            Matcher matcher = pattern.matcher(input);
            if (matcher.find()) {
                return matcher.group().replace("", "");
            }
        }
        return null;
    }

    public String getResult() {
        return this.result;
    }

    public String extractFromUrl() {
        return matchFirst("", getUrl());
    }
}
