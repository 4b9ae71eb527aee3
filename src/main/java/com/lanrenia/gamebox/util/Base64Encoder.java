/*
 * Encodes bytes as standard Base64 text, using '+' and '/' and '=' padding. A static block fills
 * ENCODE_TABLE (6-bit value to character) and DECODE_TABLE (character code to 6-bit value, -1 for
 * any other ASCII code). encode walks the input three bytes at a time and writes four characters
 * per group. Leftover bytes get one more padded group.
 */
package com.lanrenia.gamebox.util;

/**
 * Base64编码工具类
 */
public final class Base64Encoder {

 private static final byte[] DECODE_TABLE = new byte[128];
 private static final char[] ENCODE_TABLE;

 static {
  for (int i = 0; i < 128; i++)
   DECODE_TABLE[i] = -1;
  for (int i = 'Z'; i >= 'A'; i--)
   DECODE_TABLE[i] = (byte) (i - 'A');
  for (int i = 'z'; i >= 'a'; i--)
   DECODE_TABLE[i] = (byte) (i - 'a' + 26);
  for (int i = '9'; i >= '0'; i--)
   DECODE_TABLE[i] = (byte) (i - '0' + 52);
  DECODE_TABLE['+'] = 62;
  DECODE_TABLE['/'] = 63;

  ENCODE_TABLE = new char[64];
  for (int i = 0; i <= 25; i++)
   ENCODE_TABLE[i] = (char) ('A' + i);
  for (int i = 26, j = 0; i <= 51; i++, j++)
   ENCODE_TABLE[i] = (char) ('a' + j);
  for (int i = 52, j = 0; i <= 61; i++, j++)
   ENCODE_TABLE[i] = (char) ('0' + j);
  ENCODE_TABLE[62] = '+';
  ENCODE_TABLE[63] = '/';
 }
 public static String encode(byte[] data) {
  if (data == null)
   return null;
  // Null input returns null and empty input returns an empty string. The output has four
  // characters per started 3-byte group, e.g. 5 bytes give 8 characters.
  int bitLength = data.length * 8;
  if (bitLength == 0)
   return "";
  // 每3个字节数据转换为4个一组的编码数据
  int remainder = bitLength % 24;
  int groupSize = bitLength / 24;
  char[] out = new char[(remainder != 0 ? groupSize + 1 : groupSize) * 4];
  int indexInData = 0;
  int indexInOut = 0;
  for (int i = 0; i < groupSize; i++) {
   byte byte1 = data[indexInData++];
   byte byte2 = data[indexInData++];
   byte byte3 = data[indexInData++];
   byte low2 = (byte) (byte2 & 0xf);
   byte low1 = (byte) (byte1 & 3);
   // 右移时清除符号位扩展带来的高位
   byte high1 = (byte) ((byte1 & ~0x7f) == 0 ? byte1 >> 2 : byte1 >> 2 ^ 0xc0);
   byte high2 = (byte) ((byte2 & ~0x7f) == 0 ? byte2 >> 4 : byte2 >> 4 ^ 0xf0);
   byte high3 = (byte) ((byte3 & ~0x7f) == 0 ? byte3 >> 6 : byte3 >> 6 ^ 0xfc);
   // 24bit -->4*6bit
   out[indexInOut++] = ENCODE_TABLE[high1];
   out[indexInOut++] = ENCODE_TABLE[low1 << 4 | high2];
   out[indexInOut++] = ENCODE_TABLE[low2 << 2 | high3];
   out[indexInOut++] = ENCODE_TABLE[byte3 & 0x3f];
  }
  // 处理剩余的一个字节和两个字节
  // 一个字节
  if (remainder == 8) {
   byte byte1 = data[indexInData];
   byte low1 = (byte) (byte1 & 3);
   byte high1 = (byte) ((byte1 & ~0x7f) == 0 ? byte1 >> 2 : byte1 >> 2 ^ 0xc0);
   out[indexInOut++] = ENCODE_TABLE[high1]; // 字节1的高6位
   out[indexInOut++] = ENCODE_TABLE[low1 << 4]; // 字节1的低2位+4个0
   out[indexInOut++] = '=';
   out[indexInOut] = '=';
   // 两个字节
  } else if (remainder == 16) {
   byte byte1 = data[indexInData];
   indexInData++;
   byte byte2 = data[indexInData];
   byte low2 = (byte) (byte2 & 0xf);
   byte low1 = (byte) (byte1 & 3);
   byte high1 = (byte) ((byte1 & ~0x7f) == 0 ? byte1 >> 2 : byte1 >> 2 ^ 0xc0);
   byte high2 = (byte) ((byte2 & ~0x7f) == 0 ? byte2 >> 4 : byte2 >> 4 ^ 0xf0);
   out[indexInOut++] = ENCODE_TABLE[high1]; // 字节1的高6位
   out[indexInOut++] = ENCODE_TABLE[high2 | low1 << 4]; // 字节1的低2位+字节2的高4位
   out[indexInOut++] = ENCODE_TABLE[low2 << 2]; // 字节2的低4位+2个0
   out[indexInOut] = '=';
  }
  String signature=new String(out);

  return signature;
 }
}
