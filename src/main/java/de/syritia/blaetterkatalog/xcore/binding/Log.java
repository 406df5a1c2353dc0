/*
 * Forwards each level to app.logging.Logger and uses group as the tag. implement logs at verbose
 * level, and gl passes group itself as the verbose message with no arguments.
 */
package de.syritia.blaetterkatalog.xcore.binding;

import app.logging.Logger;

public class Log
{
  public static void debug(String group, String text)
  {
    Logger.tag(group).debug(text);
  }
  
  public static void gl(String group)
  {
    Logger.verbose(group, new Object[0]);
  }

  public static void info(String group, String text)
  {
    Logger.tag(group).info( text);
  }

  public static void warn(String group, String text)
  {
    Logger.tag(group).warn(text);
  }

  public static void error(String group, String text)
  {
    Logger.tag(group).error( text);
  }

  public static void implement(String group, String text)
  {
    Logger.tag(group).verbose(text);
  }

}
