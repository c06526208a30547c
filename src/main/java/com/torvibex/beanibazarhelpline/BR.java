/*
 * Assigns each data-binding variable name a fixed integer id, mirrored by the mapper's name table.
 */
package com.torvibex.beanibazarhelpline;

public class BR {
  public static final int _all = 0;

  public static final int basketitem = 1;

  public static final int basketviewmodel = 2;

  public static final int context = 3;

  public static final int royalSpice = 4;

  public static final int spices = 5;
}
