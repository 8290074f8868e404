// Stand-in for the SDK's obfuscated string decoder: XORs the bytes with the key's bytes.
// Every array in this tree is empty (the literals were lost), so it gives "".
package mimo_1011.s.s;

import java.nio.charset.StandardCharsets;

public class s {
    public static String d(byte[] data, String key) {
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = keyBytes.length == 0 ? data[i] : (byte) (data[i] ^ keyBytes[i % keyBytes.length]);
        }
        return new String(out, StandardCharsets.UTF_8);
    }
}
