// Stand-in for one of the SDK's string decoders; hands on to the shared one (the arrays here are empty).
package mimo_1011.string.codec;

public class StringDecoder {
    public static String decode(byte[] data, String key) {
        return mimo_1011.s.s.s.d(data, key);
    }
}
