// Stand-in cipher of the API server: the same reversible byte cipher as the secure_jni stand-in (stubs/native/secure_jni.c).
package stubserver;

/** Byte i is XORed with KEY[i % 16] ^ ((i * 131 + 17) & 0xff), so one call encrypts and a second decrypts. */
public final class Cipher {
    private static final int[] KEY = {
        0x5a, 0x13, 0xc7, 0x2e, 0x91, 0x4b, 0xe8, 0x06, 0x7d, 0xb4, 0x39, 0xf2, 0x60, 0xad, 0x1f, 0xc5
    };

    private Cipher() {
    }

    /** Encrypts (or decrypts) file args[0] into file args[1], e.g. to make the app's encrypted assets at build time. */
    public static void main(String[] args) throws java.io.IOException {
        java.nio.file.Path out = java.nio.file.Paths.get(args[1]);
        if (out.getParent() != null) {
            java.nio.file.Files.createDirectories(out.getParent());
        }
        java.nio.file.Files.write(out, apply(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(args[0]))));
    }

    public static byte[] apply(byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ KEY[i % 16] ^ ((i * 131 + 17) & 0xff));
        }
        return out;
    }
}
