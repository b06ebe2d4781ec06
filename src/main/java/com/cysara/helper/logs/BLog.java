package com.cysara.helper.logs;

import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static logging wrapper; every method is a no-op until should_print is set true, so release
 * builds emit nothing unless enabled.
 */
public class BLog {
  public static boolean should_print = false;
  /**
   * Matches trailing "$1", "$2$3" etc. so an anonymous inner class reports its enclosing class
   * name.
   */
  private static final Pattern ANONYMOUS_CLASS = Pattern.compile("(\\$\\d+)+$");
  private static final String LOG_TAG = "BLOG";
  /**
   * Index 0 is prependCallLocation itself, so index 1 is the method that called it.
   */
  private static final int CALL_STACK_INDEX = 1;

  /**
   * Method is responsible for logging error
   * @param tag : tag name of application
   * @param msg : error message to be logged
   */
  public static void d(String tag, String msg) {
    // Despite the name, debug messages go to the error level; null tag or message is silently
    // dropped.
    if (should_print && tag != null && msg != null) {
      Log.e(tag, msg);
    }
  }
  /**
   * Method is responsible for logging error
   * @param tag : tag name of application
   * @param msg : error message to be logged
   */
  public static void e(String tag, String msg) {
    if (should_print && tag != null && msg != null) {
      Log.e(tag, msg);
    }
  }

  public static void logError(String tag, String msg) {
    e(tag, msg);
  }

  private static String extractClassName(StackTraceElement element) {
    String tag = element.getClassName();
    Matcher m = ANONYMOUS_CLASS.matcher(tag);
    if (m.find()) {
      tag = m.replaceAll("");
    }
    // Keeps only the simple name, e.g. "com.cysara.Foo$1" becomes "Foo".
    return tag.substring(tag.lastIndexOf('.') + 1);
  }

  /**
   * Method is responsible for logging information
   * @param tag : tag name of application
   * @param msg : message to be logged
   */
  public static void i(String tag, String msg) {
    if (should_print && tag != null && msg != null) {
      Log.i(tag, msg);
    }
  }

  /**
   * Show log for long string text,
   * there is a log max capacity of 4000 characters
   * @param tag the tag through which we will identify this log
   * @param msg the message to show
   */
  public static void l(String tag, String msg) {
    // Recursive split into 4000-char pieces; a 9000-char message logs as 4000, 4000, 1000. A null
    // tag is dropped by i.
    if (should_print && msg != null) {
      if (msg.length() > 4000) {
        i(tag, msg.substring(0, 4000));
        l(tag, msg.substring(4000));
      } else {
        i(tag, msg);
      }
    }
  }

  /**
   * Method is responsible for prepending the call location in the log msg
   * @param msg msg whom call stack needs to be added
   * @return modified msg
   */
  public static String prependCallLocation(String msg) {
    String fullMsg = msg;
    if (should_print) {
      StackTraceElement[] elements = new Throwable().getStackTrace();
      // Throws only when logging is on; with logging off the message is returned unchanged.
      if (elements.length <= CALL_STACK_INDEX) {
        throw new IllegalStateException("Synthetic stacktrace didn't have enough elements: are you using proguard?");
      }

      // Produces ".(Foo.java:42)::  msg", a form IDE log views turn into a clickable source link.
      fullMsg = ".(" + extractClassName(elements[CALL_STACK_INDEX]) + ".java:"
          + elements[CALL_STACK_INDEX].getLineNumber() + ")::  " + msg;
    }
    return fullMsg;
  }

  /**
   * Method is responsible for setting the value for should print or not
   * @param shouldPrintMsg: value for should print or not
   */
  public static void setShouldPrint(boolean shouldPrintMsg) {
    should_print = shouldPrintMsg;
    // The confirmation goes through e, so it is printed only because should_print was assigned
    // first.
    if (should_print) {
      e(LOG_TAG, "BLOG is enabled!");
    }
  }

  /**
   * Method is responsible for log error with exception
   * @param TAG               : tag name of application
   * @param errorMsg          : error message to be logged
   * @param throwableMessage  : exception to be logged
   */
  public static void e(String TAG, String errorMsg, Throwable throwableMessage) {
    if (should_print && TAG != null && errorMsg != null) {
      Log.e(TAG, errorMsg, throwableMessage);
    }
  }
}
