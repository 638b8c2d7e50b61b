/*
 * Checks AesDecryptor: null or empty input must throw, and text encrypted with AES-CBC without
 * padding and then hex-encoded must decrypt to the same UTF-8 bytes.
 */
package quiz;

import static org.junit.Assert.*;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class AesDecryptorTest {

    @Test
    public void decryptRejectsNullAndEmpty() {
        for (String data : new String[] {null, ""}) {
            try {
                new AesDecryptor().decrypt(data);
                // fail throws an AssertionError, which is not an Exception, so the catch below
                // lets it through.
                fail("no exception for " + data);
            } catch (Exception expected) {
            }
        }
    }

    @Test
    public void decryptRestoresEncryptedText() throws Exception {
        String text = "[{\"id\":1,\"q\":\"Wie viele Tage?\"}]";
        // NoPadding needs a multiple of 16 bytes; the JSON text is 32 ASCII bytes, which is two
        // blocks.
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("REPLACE_WITH_KEY".getBytes(), "AES"),
                new IvParameterSpec("REPLACE_WITH_IV_".getBytes()));
        StringBuilder hex = new StringBuilder();
        for (byte b : cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        assertEquals(text, new String(new AesDecryptor().decrypt(hex.toString()), StandardCharsets.UTF_8));
    }
}
