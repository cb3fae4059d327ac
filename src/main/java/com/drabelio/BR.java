package com.drabelio;

/** Ids of the data-binding variables that the app's layouts bind. */
public class BR {
  public static final int _all = 0;
  public static final int book = 1;
  public static final int property = 2;
  public static final int viewState = 3;
}
