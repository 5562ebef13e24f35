/*
 * Reads a block appended to the end of an APK file and returns its payload as UTF-8 text,
 * decrypting it with DES when a flag in the block says so. The block is read backwards from the
 * file end: readApkFooter checks the trailing mark and a length-prefixed version string. Then,
 * only for version "1.1", decryptFileBytes reads on backwards through a one-byte encrypted flag, a
 * two-byte little-endian length and the payload. getApkValueOrDefault finds the APK path through
 * reflection and returns a default when no text comes back.
 */
package com.lorlator.utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 读取apk中的加密文本内容。
 */
public class ApkConfigReader {
    private static final String VERSION_1_1 = "1.1";
    /**
     * Compared byte for byte with the last bytes of the file; its UTF-8 length sets how many
     * trailing bytes are read.
     */
    private static final String BEGIN_MARK_BYTES = "MCPT";

    /**
     * 读取已解密的文本数据。
     *
     * @param keyForWhiteChannel 解密密钥
     */
    public static String readDecryptedString(File packageFile, String keyForWhiteChannel) {
        try {
            // A file without the mark or with another version gives null bytes, so the String
            // constructor throws; that, a short file or a wrong key all end in the catch below and
            // give null.
            byte[] decryptedBytes = decryptFileBytes(packageFile, keyForWhiteChannel);
            return new String(decryptedBytes, "UTF-8");
        } catch (Exception err) {
        }
        return null;
    }

    /**
     * Call applicationContext.getPackageCodePath(), but use reflection.
     *
     * @return apk path
     */
    private static String getApkPath(Object applicationContext) {
        try {
            // Looked up by name, so any object with a public no-argument getPackageCodePath
            // returning a String works; a missing method or failing call yields null.
            Method mthd = applicationContext.getClass().getMethod("getPackageCodePath");
            return (String) mthd.invoke(applicationContext);
        } catch (Exception error) {
            return null;
        }
    }

    public static String getApkValueOrDefault(Object applicationContext, String keyForCompiledChannel, String defaultValue) {
        String apkPath = getApkPath(applicationContext);
        String channel = readDecryptedString(new File(apkPath), keyForCompiledChannel);
        // Both a null result and an empty string choose defaultValue.
        return (channel == null || channel.length() == 0) ? defaultValue : channel;
    }

    /**
     * Returns {offset, version}, where offset is where the version string starts, or where the
     * mark starts when it is absent and version is null. Example: a 100-byte file reads the mark
     * at 96, the length at 94, and with length 3 the version at 91, giving {91, "1.1"}.
     */
    private static Object[] readApkFooter(RandomAccessFile reader) throws IOException {
        byte[] markBeginBytes = BEGIN_MARK_BYTES.getBytes("UTF-8");
        byte[] sig = new byte[markBeginBytes.length];
        long offset = 0;
        // 1. read sig.
        offset = reader.length() - sig.length;
        readAt(reader, offset, sig);
        String version = null;
        if (Arrays.equals(sig, markBeginBytes)) {
            // 2. read version str length.
            byte[] versionStrLengthBytes = new byte[2];
            offset = offset - versionStrLengthBytes.length;
            readAt(reader, offset, versionStrLengthBytes);
            short versionStrLength = readLittleEndianShort(versionStrLengthBytes, 0);
            // 3. read version str.
            offset = offset - versionStrLength;
            byte[] versionStrBytes = new byte[versionStrLength];
            readAt(reader, offset, versionStrBytes);
            version = new String(versionStrBytes, "UTF-8");

        }
        // offset is autoboxed to Long, which the (Long) cast in decryptFileBytes relies on.
        return new Object[]{offset, version};
    }

    private static void readAt(RandomAccessFile reader, long offset, byte[] sink) throws IOException {
        reader.seek(offset);
        reader.readFully(sink);
    }

    // DES加解密
    private static byte[] desCipher(int cipherMode, String password, byte[] input) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // DESKeySpec takes the first eight bytes of the UTF-8 password and throws
        // InvalidKeyException when fewer exist.
        DESKeySpec desKS = new DESKeySpec(password.getBytes("UTF-8"));
        SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
        SecretKey key = skf.generateSecret(desKS);
        // CBC with PKCS5 padding needs input whose length is a multiple of eight; otherwise
        // doFinal throws.
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        IvParameterSpec ips = new IvParameterSpec(iv);
        cipher.init(cipherMode, key, ips);
        return cipher.doFinal(input);
    }

    /**
     * Eight bytes, the DES block size; decryption only succeeds with the same value used when
     * encrypting.
     */
    private static final byte[] iv = new byte[]{0x01, 0x03, 0x01, 0x04, 0x05, 0x02, 0x00, 0x01};

    // DES解密
    private static byte[] decryptBytes(String password, byte[] input) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return desCipher(Cipher.DECRYPT_MODE, password, input);
    }

    /**
     * sink[offset] is the low byte and sink[offset + 1] the high byte; for example 0x05, 0x01 give
     * 0x0105 = 261.
     */
    private static short readLittleEndianShort(byte[] sink, int offset) {
        ByteBuffer bb = ByteBuffer.allocate(2);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.put(sink[0 + offset]);
        bb.put(sink[1 + offset]);
        return bb.getShort(0);
    }

    private static byte[] decryptFileBytes(File packageFile, String keyForWhiteChannel) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        long offset = 0;
        // 1. read beginMark&version.
        RandomAccessFile reader = new RandomAccessFile(packageFile, "r");
        // Must run first: every later offset counts down from where the version string begins.
        Object[] result = readApkFooter(reader);
        offset = (Long) result[0];
        String version = (String) result[1];

        byte[] whiteChannel = null;
        if (VERSION_1_1.equals(version)) {
            // 2. read isEncrypted mark.
            byte[] markBytes = new byte[1];
            offset = offset - markBytes.length;
            readAt(reader, offset, markBytes);
            // Only the exact byte value 1 marks the payload as encrypted.
            boolean isEncrypted = (markBytes[0] == 1);
            // 2. read channel str length.
            byte[] whiteChannelLengthBytes = new byte[2];
            offset = offset - whiteChannelLengthBytes.length;
            readAt(reader, offset, whiteChannelLengthBytes);
            short whiteChannelLength = readLittleEndianShort(whiteChannelLengthBytes, 0);
            // 3. read channels.
            offset = offset - whiteChannelLength;
            whiteChannel = new byte[whiteChannelLength];
            readAt(reader, offset, whiteChannel);
            // Without a non-empty key, an encrypted payload is returned as stored.
            if (isEncrypted && keyForWhiteChannel != null && keyForWhiteChannel.length() > 0)
                whiteChannel = decryptBytes(keyForWhiteChannel, whiteChannel);
        }

        reader.close();
        return whiteChannel;
    }
}
