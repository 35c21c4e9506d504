// Stand-in for Minecraft's StringTag: a string, printed quoted.
package net.minecraft.nbt;

public class StringTag implements Tag {
    private final String data;

    private StringTag(String data) {
        this.data = data;
    }

    public static StringTag valueOf(String data) {
        return new StringTag(data);
    }

    @Override
    public byte getId() {
        return TAG_STRING;
    }

    @Override
    public StringTag copy() {
        return this;
    }

    public String getAsString() {
        return data;
    }

    @Override
    public String toString() {
        return quote(data);
    }

    static String quote(String text) {
        // Always wraps the text in double quotes and escapes inner ones. Minecraft switches to
        // single quotes when the text contains a double quote first.
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
