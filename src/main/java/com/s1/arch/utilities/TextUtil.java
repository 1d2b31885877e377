/*
 * Reports whether a string holds any non-whitespace character; null, empty and blank strings give
 * false.
 */
package com.s1.arch.utilities;

public class TextUtil
{
  public static boolean hasText( String string )
  {
    boolean ret = false;
    if ( string != null )
    {
      string = string.trim();
      if ( !string.equals("") )
        ret = true;
    }
    return ret;
  }
}
