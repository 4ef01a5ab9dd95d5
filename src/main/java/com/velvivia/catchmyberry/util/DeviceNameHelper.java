/*
 * Builds a readable device name from Build.MANUFACTURER and Build.MODEL with its first letter
 * upper-cased. When the model already starts with the manufacturer, the model alone is used, so
 * "maker" with "maker M1" and "maker" with "M1" both give "Maker M1". The prefix test is
 * case-sensitive, and a null field gives "Unknown Device".
 */
package com.velvivia.catchmyberry.util;

import android.os.Build;

public final class DeviceNameHelper
{
  public static String getDeviceName()
  {
    String manufacturer = Build.MANUFACTURER;
    String model = Build.MODEL;
    if ((model == null) || (manufacturer == null)) {
      return "Unknown Device";
    }
    if (model.startsWith(manufacturer)) {
      return capitalizeFirst(model);
    }
    return capitalizeFirst(manufacturer) + " " + model;
  }
  
  private static String capitalizeFirst(String pStr)
  {
    // A null or empty input returns "".
    String result = "";
    if ((pStr != null) && (pStr.length() != 0))
    {
      char firstChar = pStr.charAt(0);
      if (!Character.isUpperCase(firstChar))
      {
        char upperChar = Character.toUpperCase(firstChar);
        result = upperChar + pStr.substring(1);
      }
      else
      {
        result = pStr;
      }
    }
    return result;
  }
}
