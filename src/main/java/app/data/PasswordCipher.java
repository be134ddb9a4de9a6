package app.data;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Here we use javax.crypto for password based encryption and decryption of
 * strings.
 *
 */
public class PasswordCipher {
    public Cipher decryptCipher, encryptCipher;
    public byte[] salt = new byte[] {(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00};
    public int iterationCount = 19;

    public PasswordCipher(String password) {
        try {
            // Create the key
            PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray(), salt, iterationCount);
            SecretKey key = SecretKeyFactory.getInstance("PBEWithMD5AndDES").generateSecret(keySpec);
            encryptCipher = Cipher.getInstance(key.getAlgorithm());
            decryptCipher = Cipher.getInstance(key.getAlgorithm());

            // Prepare the parameter to the ciphers
            PBEParameterSpec paramSpec = new PBEParameterSpec(salt, iterationCount);

            // Create the ciphers
            encryptCipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
            decryptCipher.init(Cipher.DECRYPT_MODE, key, paramSpec);
        } catch (InvalidAlgorithmParameterException | InvalidKeySpecException | NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException e) {
        }
    }

    /**
     * Produce a <code>CipherOutputStream</code> to hide password with.
     */
    public OutputStream wrapOutput(OutputStream os) {
        return new CipherOutputStream(os, encryptCipher);
    }

    /**
     * Produce a <code>CipherInputStream</code> to reveal password once again.
     */
    public InputStream wrapInput(InputStream in) {
        return new CipherInputStream(in, decryptCipher);
    }

    /**
     * Decipher a ciphered text to plain text.
     */
    public String decrypt(String ciphered) {
        try {
            byte[] decoded = Base64Codec.decode(ciphered.getBytes("UTF-8"));
            byte[] decrypted = decryptCipher.doFinal(decoded);
            return new String(decrypted, "UTF8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Encrypt a password using symmetric cipher based on PBE with MD5 and DES
     * encryption algorithms. To increase the security of the resulting
     * ciphertext, this method uses a salt and iteration count.
     *
     * @param pswd password as string of characters or bytes
     * @return ciphertext of password, which can be decrypted only by those who
     *         know the clue.
     */
    public String encrypt(String pswd) {
        try {
            byte[] simple = pswd.getBytes("UTF8");
            byte[] ciphered = encryptCipher.doFinal(simple);
            return Base64Codec.encode(ciphered);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
