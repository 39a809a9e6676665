/*
 * Supplies fixed text for a dialog box through static getters, each returning a constant string:
 * labels, a message, a link for the positive button and an icon file name.
 */
package com.Valderio.customize;

public class Strings {

  //Dialog Box
  
  public static String getTitle() { 
    // The surrounding spaces are part of the returned value.
    return "  Sample Studio  ";
  }

  public static String getSubtitle() { 
    return "    By @sample_user..";
  }

  public static String getMessage() { 
    return "Join our Telegram channel to access more modded apps & exclusive updates.";
  }

  public static String getPositiveButton() { 
    return "Join Us";
  }

  public static String getNegativeButton() { 
    return "Close";
  }

  public static String getPositiveButtonLink() { 
    return "https://channel.example/sample"; 
  }

  public static String getSwitch() { 
    return "Don't show again";
  }

  public static String getIconName() { 
    return "avatar.png";
  }  
}
