/*
 * fitText steps a size value down until the value text.L() returns is at most the target. wrapText
 * breaks a string into lines with a break mode chosen from LanguageManager.currentTag. The two
 * static lists are scratch space for wrapText and are cleared on each call.
 */
package com.velvivia.catchmyberry.util;

import java.util.ArrayList;

import org.andengine.entity.text.AutoWrap;

import com.velvivia.catchmyberry.language.LanguageManager;

public final class TextWrapper
{
  private static final ArrayList<CharSequence> lines = new ArrayList();
  private static final ArrayList<CharSequence> tempLines = new ArrayList();
  
  public static void fitText(org.andengine.entity.text.b text, float pOriginalFontSize, float pOriginalFontScaleX, float pTargetTextWidth)
  {
    // Each pass hands the text the current size and pOriginalFontScaleX divided by that size: from
    // 40 with scale 1, the next pass uses 38 and 1/38.
    float currentFontSize = pOriginalFontSize;
    text.b_(currentFontSize);
    text.h(1.0F / currentFontSize * pOriginalFontScaleX);
    text.p();
    // Shrink by 5% steps until the text fits the target width
    for (float textWidth = text.L(); textWidth > pTargetTextWidth;  textWidth = text.L())
    {
      currentFontSize *= 0.95F;
      text.b_(currentFontSize);
      text.h(1.0F / currentFontSize * pOriginalFontScaleX);
    }
  }
  
  public static String wrapText(org.andengine.opengl.font.e pFont, String pString, float pWidth)
  {
    AutoWrap autoWrap = getLocaleBreakMode();
     // Literal backslash-n sequences count as line breaks too, and both \n and \r\n split lines.
     String[] rawLines = pString.replace("\\n", "\n").split("\\r?\\n");
    lines.clear();
    tempLines.clear();
    for (int i = 0; i < rawLines.length; i++) {
      // Empty lines are kept as blank lines. Other lines go through org.andengine.opengl.font.d.a
      // with the break mode and width, and whatever that leaves in tempLines is appended in order.
      if (StringExt.isEmpty(rawLines[i])) {
        lines.add(rawLines[i]);
      } else {
        org.andengine.opengl.font.d.a(pFont, rawLines[i], tempLines, autoWrap, pWidth);
        lines.addAll(tempLines);
        tempLines.clear();
      }
    }
    int lineCount = lines.size();
    // A single line is returned directly, which skips joinWithSeparator's fewer-than-two check.
    if (lineCount == 1) {
      return lines.get(0).toString();
    }
    return StringExt.joinWithSeparator(lines, "\n");
  }
  
  public static AutoWrap getLocaleBreakMode()
  {
    return getBreakModeForLanguage(LanguageManager.currentTag);
  }
  
  public static AutoWrap getBreakModeForLanguage(String pLanguageTag)
  {
    // Tags are matched exactly and case-sensitively, so "zh-TW" falls through to WORDS.
    if (pLanguageTag.equals("zh") || pLanguageTag.equals("ja") || pLanguageTag.equals("ko")) {
      return AutoWrap.CJK;
    }
    if (pLanguageTag.equals("th")) {
      return AutoWrap.LETTERS;
    }
    return AutoWrap.WORDS;
  }
}
