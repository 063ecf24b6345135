package eu.kanade.tachiyomi.data.privalio;

/**
 * Stand-in: the decoder of the hidden config strings is not in the tree. It decodes nothing and
 * hands back the text it is given, so the hidden values stay hidden.
 */
public final class StringDecoder {
    public static final StringDecoder instance = new StringDecoder();

    private StringDecoder() {
    }

    public String decode(String encoded) {
        return encoded;
    }
}
