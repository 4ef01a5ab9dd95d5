/*
 * Small static helpers for building and parsing display strings. formatTemplate fills the shared
 * static replacements map from its arguments and expandPlaceholders then reads it, so the two must
 * run in that order. All callers share that one map.
 */
package com.velvivia.catchmyberry.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class StringExt
{
  private static ArrayList<CharSequence> cache = new ArrayList();
  private static Map<String, String> replacements = new HashMap();
  
  public static String formatTemplate(String pTemplate, String... pKeyValuePairs)
  {
    // Arguments alternate key and value: formatTemplate("Score: ${n}", "n", "42") gives "Score:
    // 42". A repeated key keeps its last value.
    replacements.clear();
    try
    {
      if (pKeyValuePairs.length % 2 != 0) {
        throw new Exception("StringExt Error, KeyValuePairs.length has to be even");
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    for (int i = 0; i < pKeyValuePairs.length; i += 2) {
      replacements.put(pKeyValuePairs[i], pKeyValuePairs[(i + 1)]);
    }
    return expandPlaceholders(pTemplate);
  }
  
  // Replaces each ${key} with its value from replacements
  private static String expandPlaceholders(String pTemplate)
  {
    StringBuffer buffer = new StringBuffer();
    char[] chars = pTemplate.toCharArray();
    int i = 0;
    // The loop stops one char early so chars[i + 1] stays in bounds; a remaining last char is
    // appended after the loop.
    while (i < chars.length - 1)
    {
      if ((chars[i] == '$') && (chars[(i + 1)] == '{'))
      {
        int j;
        for (j = i + 2; chars[j] != '}'; j++) {}
        // A key with no entry appends the text "null", as StringBuffer does for a null String.
        buffer.append(replacements.get(pTemplate.substring(i + 2, j)));
        i = j + 1;
        continue;
      }
      buffer.append(chars[i]);
      i++;
    }
    if (i < chars.length) {
      buffer.append(chars[i]);
    }
    return buffer.toString();
  }
  
  public static String joinWithSeparator(ArrayList<CharSequence> pStringList, String pSeparator)
  {
    int size = pStringList.size();
    try
    {
      if (size < 2) {
        throw new Exception("StringExt: pStringList must contain at least 2 Strings!");
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    String result = "";
    // Every element but the last is followed by the separator, so ["a","b","c"] with "," gives
    // "a,b,c". A single element comes back as its own text.
    for (int j = 0; j < size - 1; j++) {
      result = result + String.valueOf(pStringList.get(j)) + pSeparator;
    }
    return result + String.valueOf(pStringList.get(size - 1));
  }
  
  public static int parseTrailingInt(String pString)
  {
    int i = pString.length();
    // Walks back over trailing digits: "level12" gives 12. With no trailing digits the substring
    // is empty and parseInt throws NumberFormatException.
    while ((i > 0) && (Character.isDigit(pString.charAt(i - 1)))) {
      i--;
    }
    return Integer.parseInt(pString.substring(i));
  }
  
  public static String substringBetween(String pString, String pOpenTag, String pCloseTag)
  {
    // Uses the first open tag and the first close tag after it: "x<b>y</b>" with "<b>" and "</b>"
    // gives "y". Null comes back when either tag is missing.
    int i = pString.indexOf(pOpenTag);
    if (i != -1)
    {
      String rest = pString.substring(i + pOpenTag.length());
      int j = rest.indexOf(pCloseTag);
      if (j != -1) {
        return rest.substring(0, j);
      }
    }
    return null;
  }
  
  public static boolean isEmpty(String pString)
  {
    // null is not empty here; isNullOrEmpty counts it.
    return "".equals(pString);
  }
  
  public static boolean isNullOrEmpty(String pString)
  {
    return pString == null ? true : "".equals(pString);
  }
  
  public static String truncate(String pString, int maxLength)
  {
    int length = pString.length();
    if (length > maxLength)
    {
      // Longer strings keep maxLength - 3 chars plus "...", making the result exactly maxLength
      // long: "Strawberry" with 7 gives "Stra...". Strings of three chars or fewer are cut without
      // dots.
      if (length > 3) {
        pString = pString.substring(0, maxLength - 3) + "...";
      } else {
        pString = pString.substring(0, maxLength);
      }
    }
    return pString;
  }
  
  public static String formatThousands(int pNumber)
  {
    String string = String.valueOf(pNumber);
    int length = string.length();
    if (length > 3)
    {
      StringBuilder builder = new StringBuilder();
      int index = length - 1;
      int digitCount = 0;
      while (index >= 0)
      {
        // Characters are copied from the right with a space before every third one: 1234567 gives
        // "1 234 567". Results of three characters or fewer are returned unchanged.
        if ((digitCount > 0) && (digitCount % 3 == 0)) {
          builder.insert(0, " ");
        }
        builder.insert(0, string.charAt(index));
        index--;
        digitCount++;
      }
      string = builder.toString();
    }
    return string;
  }
}
