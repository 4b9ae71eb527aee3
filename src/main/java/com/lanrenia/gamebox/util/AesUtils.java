/*
 * Encrypts a string with AES (ECB mode, PKCS5 padding) and returns the ciphertext as Base64 text
 * from Base64Encoder.
 */
package com.lanrenia.gamebox.util;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

//AES加密工具类
public class AesUtils {

//加密方法encrypt

 public static String encrypt(String key, String initVector) {
  Cipher cipher;
  byte[] encrypted = null;
  try{
   Key aesKey = buildKey(key);
   cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
   // The key bytes come from the platform default charset, and AES accepts only 16, 24 or 32 of
   // them. Any other length fails here and is rethrown as a RuntimeException.
   cipher.init(Cipher.ENCRYPT_MODE, aesKey);
   encrypted = cipher.doFinal(initVector.getBytes());
   Logger2.logDebug("encrypt="+encrypted.toString());
  }catch (Exception e){
   e.printStackTrace();
   Logger2.logDebug("catch encrypt");
   throw new RuntimeException(e);
  }

  return new String(Base64Encoder.encode(encrypted)) ;
 }

 private static Key buildKey(String key){
  Key aesKey =null;
  try{
   aesKey =new SecretKeySpec(key.getBytes(), "AES");
  }catch (Exception e){
   e.printStackTrace();
   throw e;
  }
  return aesKey ;
 }

}
