/*
 * Decrypts hex-encoded AES/CBC ciphertext using a key and IV fixed in the constructor. decrypt
 * turns the hex text into bytes with hexToBytes, then runs them through the shared Cipher, which
 * it re-initialises on every call. With NoPadding, the ciphertext must be a whole number of
 * 16-byte blocks, and the output is exactly as long as the input.
 */
package quiz;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {

  private IvParameterSpec iv;
  private SecretKeySpec key;
  private Cipher cipher;

  private String keyText = "REPLACE_WITH_KEY";
  private String ivText = "REPLACE_WITH_IV_";

  public AesDecryptor() {

    this.iv = new IvParameterSpec(this.ivText.getBytes());
    this.key = new SecretKeySpec(this.keyText.getBytes(), "AES");

    try {
      this.cipher = Cipher.getInstance("AES/CBC/NoPadding");
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    } catch (NoSuchPaddingException e) {
      e.printStackTrace();
    }
  }

  public byte[] decrypt(String data) throws Exception {

    byte[] clear = null;
    if (data == null || data.length() == 0) {
      throw new Exception("Empty string");
    }
    try {
      // Re-initialising resets the CBC chain, so every call starts from the same IV.
      this.cipher.init(Cipher.DECRYPT_MODE, this.key, this.iv);
      byte[] encrypted = hexToBytes(data);
      clear = this.cipher.doFinal(encrypted);
    } catch (Exception e) {
      e.printStackTrace();
      throw new Exception("[decrypt] " + e.getMessage());
    }
    return clear;
  }


  public static byte[] hexToBytes(String data) {

    byte[] result = null;

    if ((data == null) || (data.length() < 2))
      return null;

    // An odd trailing character is dropped; "0aff" gives {10, -1}, since 255 cast to byte is -1.
    int nbytes = data.length() / 2;
    result = new byte[nbytes];
    for (int i = 0; i < nbytes; i++) {
      result[i] = (byte) Integer.parseInt(data.substring(2 * i, 2 * i + 2), 16);
    }
    return result;
  }
}
