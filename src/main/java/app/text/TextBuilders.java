package app.text;

public final class TextBuilders {
    public static String concat(String first, String second) {
        return first + second;
    }
}
