/*
 * Declares four public static final int constants in a final class with no methods or other
 * members.
 */
package com.google.android.material.bottomnavigation.dN.nkztekkxegtdgzfcoihnfnk;

public final class lrrpabvjwljjvpamwjlqvpsbravrs {
  public static final int CBRAACJFPR = -1929775626;
  public static final int ICTZUQOXOE = -1600098093;
  public static final int TBSOXVTQYY = 1387410510;
  public static final int TCESCHFQJH = -390541430;
}
