/*
 * Encrypts and decrypts strings with Triple DES (DESede/ECB/PKCS5Padding) and carries the
 * ciphertext as Base64 text. Both public entry points decode the same Base64 key literal on each
 * call and pass it to process. On any failure, process returns the input unchanged instead of
 * throwing.
 */
package com.elvano.layout;

import com.badlogic.gdx.utils.Base64Coder;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 *  Des加密工具类
 */
public class DesCipher{

    /**
     *	加密方法，结果经base64编码后返回
     */
    public static String encrypt(String source){
        // If decoding fails the key stays null, and the DESedeKeySpec constructor then throws.
        // process catches that, so the plaintext comes back unencrypted.
        byte[] bpass = null;
        try{
            bpass = Base64Coder.decode("YOUR_BASE64_3DES_KEY");
        }catch(Exception e){
            // 密钥解码失败时保持为null
        }
        return process(source, bpass,true);
    }
    /**
     *	解密方法，输入为base64编码的密文
     */
    public static String decrypt(String source){
        byte[] bpass = null;
        try{
            bpass = Base64Coder.decode("YOUR_BASE64_3DES_KEY");
        }catch(Exception e){
            e.printStackTrace();
        }
        return process(source, bpass,false);
    }
    /***
     *
     * @param source
     *            需要处理的字符串
     * @param bpass
     *            密钥
     * @param encrypting
     *            true匹配加密算法，false匹配解密算法
     * @return 处理结果，失败时返回原字符串
     */
    public static String process(String source, byte[] bpass,
                                  boolean encrypting) {
        byte[] buf = null;
        try {
            // A key shorter than 24 bytes throws InvalidKeyException here.
            DESedeKeySpec dks = new DESedeKeySpec(bpass);// 根据用户密钥产生密钥材料
            SecretKey key = SecretKeyFactory.getInstance("DESede").generateSecret(dks);// 生成密钥对象
            Cipher cp = Cipher.getInstance("DESede/ECB/PKCS5Padding");// 创建真正执行转换的密码对象
            if (encrypting) {// 匹配加密
                cp.init(Cipher.ENCRYPT_MODE, key);
                // getBytes here and new String(buf) below both use the platform default charset,
                // so text round-trips only where both sides share that charset.
                buf = cp.doFinal(source.getBytes());
            } else {// 匹配解密
                cp.init(Cipher.DECRYPT_MODE, key);
                // Non-Base64 input throws here, and a wrong key or damaged data fails padding in
                // doFinal; either way buf stays null.
                byte[] bs = Base64Coder.decode(source);
                buf = cp.doFinal(bs);
            }
        } catch (InvalidKeyException e) {
            System.out.println(e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            System.out.println(e.getMessage());
        } catch (InvalidKeySpecException e) {
            System.out.println(e.getMessage());
        } catch (NoSuchPaddingException e) {
            System.out.println(e.getMessage());
        } catch (IllegalBlockSizeException e) {
            System.out.println(e.getMessage());
        } catch (BadPaddingException e) {
            System.out.println(e.getMessage());
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        // With buf null the original source is returned. For example, decrypting a non-Base64
        // string yields that same string, and encrypting a null source, whose NullPointerException
        // is caught above, returns null.
        if (buf != null) {
            if (encrypting) {
                return new String(Base64Coder.encode(buf));
            } else {
                return new String(buf);
            }
        } else {
            return source;
        }
    }
}
