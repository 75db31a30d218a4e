/*
 * Routes Paho MQTT client log calls and app log calls to android.util.Log, formatting each line as
 * "sourceClass / sourceMethod text". Numeric message keys are turned into English templates by
 * getMessageByMsgCode, and their {n} placeholders are filled from the inserts array. Every output
 * path goes through one of the two printLog overloads, which check the static isPrintLog switch
 * and pick Log.d, Log.i, Log.w or Log.e from the level. TAG and isPrintLog are static, so every
 * instance and every thread shares them. The class also maps the reason code in an exception text
 * to a constant-style name, and gives each thread its own reusable java.util.Formatter.
 */
package org.eclipse.paho.client.mqttv3.logging;

import android.util.Log;

import java.util.Formatter;
import java.util.ResourceBundle;

/**
 * Class MLog
 * <p>
 * 安卓输出日志
 */
public class MLog implements Logger {

  /**
   * 日志输出类总开关
   */
  public static boolean isPrintLog = true;
  /**
   * debug模式
   */
  public static final int DEBUG_LEVEL = 0;
  /**
   * Log.i模式
   */
  private static final int LOG_I = 1;
  /**
   * Log.w模式
   */
  private static final int LOG_W = 2;
  /**
   * Log.e模式
   */
  private static final int LOG_E = 3;
  /**
   * Log.d模式
   */
  private static final int LOG_D = 0;
  /**
   * 输出的tag
   */
  private static String TAG = "MQTT_LIB";

  /**
   * 设置当前的Tag标签
   *
   * @param tag
   */
  public static void setTagName(String tag) {
    // The new tag applies to every later call that uses the default tag, from all instances and
    // threads. The overloads that take specificTag ignore TAG.
    TAG = tag;
  }

  /**
   * 设置是否输出日志
   *
   * @param enable
   */
  public static void setDebugMode(boolean enable) {
    // Both printLog overloads read the flag on each call, so a change takes effect on the next log
    // call. While it is false, the interface methods still build their message strings and then
    // discard them.
    isPrintLog = enable;
  }

  // mqtt lib is multithreaded ,use  ThreadLocal is Better
  private static final ThreadLocal<ReusableFormatter> thread_local_formatter = new ThreadLocal<ReusableFormatter>() {
    @Override
    protected ReusableFormatter initialValue() {
      // The ThreadLocal creates one ReusableFormatter per thread on that thread's first get(). A
      // thread never shares its StringBuilder and Formatter with another thread.
      return new ReusableFormatter();
    }
  };

  /**
   * format log
   * @param msg 表名msg 第一个参数 args 不定参数
   * @param args
   */
  public static String format(final String msg, final Object... args) {
    // The message uses java.util.Formatter syntax such as %s and %d, not the {0} placeholders of
    // getMessageByMsgCode. For example, format("id=%d", 7) returns "id=7".
    return thread_local_formatter.get().format(msg, args);
  }

  /**
   * 打印log日志 默认Tag
   *
   * @param level 日志级别
   * @param log   日志内容
   */
  private static void printLog(final int level, final String log) {
    // This check comes before the level switch, so when logging is off no android.util.Log method
    // is called.
    if (!isPrintLog) {
      return;
    }
    // The cases have no break, so control enters at the case equal to DEBUG_LEVEL and falls
    // through every later case. With DEBUG_LEVEL 0, entry is at LOG_D and levels 0 to 3 can each
    // print. If DEBUG_LEVEL were 2, levels 0 and 1 would print nothing. Each case checks its own
    // level, so a single call prints at most once. A level outside 0 to 3 prints nothing.
    switch (DEBUG_LEVEL) {
      case LOG_D:
        // Only the case that matches the level writes output. The earlier cases just fall through
        // to the next one.
        if (LOG_D == level) {
          Log.d(TAG, log);
        }
      case LOG_I:
        if (LOG_I == level) {
          Log.i(TAG, log);
        }
      case LOG_W:
        if (LOG_W == level) {
          Log.w(TAG, log);
        }
      case LOG_E:
        if (LOG_E == level) {
          Log.e(TAG, log);
        }
    }
  }

  /**
   * 打印log日志 指定Tag
   *
   * @param level       日志级别
   * @param specificTag 日志tag
   * @param log         日志内容
   */

  private static void printLog(final String specificTag, final int level, final String log) {
    // Same on/off check as the default-tag overload. It runs before anything reaches
    // android.util.Log.
    if (!isPrintLog) {
      return;
    }
    // Same fall-through threshold as the default-tag overload, but every branch logs under the
    // caller's specificTag instead of TAG.
    switch (DEBUG_LEVEL) {
      case LOG_D:
        if (LOG_D == level) {
          Log.d(specificTag, log);
        }
      case LOG_I:
        if (LOG_I == level) {
          Log.i(specificTag, log);
        }
      case LOG_W:
        if (LOG_W == level) {
          Log.w(specificTag, log);
        }
      case LOG_E:
        if (LOG_E == level) {
          Log.e(specificTag, log);
        }
    }
  }

  private static final String getFileName(int depth) {
    // "FFF" is returned when the lookup throws. One such case is a depth past the end of the stack
    // array, which raises ArrayIndexOutOfBoundsException.
    String ret = "FFF";
    try {
      final StackTraceElement[] trace = Thread.currentThread().getStackTrace();
      // The depth is an index into the array from getStackTrace. The Throwable catch means this
      // method never throws, whatever depth is passed.
      final StackTraceElement traceElement = trace[depth];
      ret = traceElement.getFileName();
    } catch (final Throwable tr) {}
    return ret;
  }

  private static final String getLineNumber(int depth) {
    // "LLL" is the result when the lookup throws. When a frame has no line information,
    // getLineNumber returns a negative number, and that number is returned as text.
    String ret = "LLL";
    try {
      final StackTraceElement[] trace = Thread.currentThread().getStackTrace();
      final StackTraceElement traceElement = trace[depth];
      ret = String.valueOf(traceElement.getLineNumber());
    } catch (final Throwable tr) {}
    return ret;
  }

  private static final String getFileLine(int depth) {
    // getFileName and getLineNumber each add one stack frame below this method, so depth is raised
    // by one to reach the same frame they would reach if called directly.
    depth++;
    // Each half falls back on its own, so the result looks like "Name.java:42", or "FFF:LLL" when
    // both lookups fail. Each half takes a separate stack snapshot.
    return getFileName(depth) + ":" + getLineNumber(depth);
  }

  /**
   * debug日志
   *
   * @param message 输出
   */
  public static final void d(final String message) {
    // Level 0 reaches Log.d under the shared TAG, provided isPrintLog is true.
    printLog(LOG_D, message);
  }

  /**
   * info日志
   *
   * @param message 输出
   */
  public static final void i(final String message) {
    // Level 1 reaches Log.i under the shared TAG.
    printLog(LOG_I, message);
  }

  /**
   * 打印warring日志
   *
   * @param message 输出信息
   */
  public static final void w(final String message) {
    // Level 2 reaches Log.w under the shared TAG.
    printLog(LOG_W, message);
  }

  /**
   * 打印error日志
   *
   * @param message 输出信息
   */
  public static final void e(final String message) {
    // Level 3 reaches Log.e under the shared TAG.
    printLog(LOG_E, message);
  }

  /**
   * 使用Debug模式 指定tag
   *
   * @param specificTag 日志tag
   * @param log         日志内容
   */
  public static final void d(final String specificTag, final String log) {
    // Calls the tag overload of printLog. TAG is not changed, so later default-tag calls are
    // unaffected.
    printLog(specificTag, LOG_D, log);
  }

  /**
   * 使用Info模式 指定tag
   *
   * @param specificTag 日志tag
   * @param log         日志内容
   */
  public static final void i(final String specificTag, final String log) {
    // Logs through Log.i under specificTag, only while isPrintLog is true.
    printLog(specificTag, LOG_I, log);
  }

  /**
   * 使用Warring模式 指定tag
   *
   * @param specificTag 日志tag
   * @param log         日志内容
   */
  public static final void w(final String specificTag, final String log) {
    // Logs through Log.w under specificTag, only while isPrintLog is true.
    printLog(specificTag, LOG_W, log);
  }

  /**
   * 使用Error模式 指定tag
   *
   * @param specificTag 日志tag
   * @param log         日志内容
   */
  public static final void e(final String specificTag, final String log) {
    // Logs through Log.e under specificTag, only while isPrintLog is true.
    printLog(specificTag, LOG_E, log);
  }

  /**
   * 打印异常信息
   *
   * @param tr
   */
  public static final void logE(Throwable tr) {
    // tr must be non-null, because toString is called on it directly. Only the class name and
    // message are logged, with no stack frames.
    printLog(LOG_E, tr.toString());
  }


  /**
   * Has no body, so the catalog, logger ID and resource name are ignored. Message keys are
   * resolved only by the built-in table in getMessageByMsgCode.
   */
  @Override
  public void initialise(ResourceBundle messageCatalog, String loggerID, String resourceName) {
  }

  @Override
  public void setResourceName(String logContext) {
  }

  @Override
  public boolean isLoggable(int level) {
    // Always returns true, so callers that check this before logging always build their arguments.
    // Output can be turned off only through isPrintLog.
    return true;
  }

  @Override
  public void severe(String sourceClass, String sourceMethod, String msg) {
    // The output has the shape "Class / method text". For example, sourceClass "ClientComms",
    // sourceMethod "connect" and msg "214" give "ClientComms / connect state: CONNECTING" at error
    // level.
    printLog(LOG_E, sourceClass + " / " + sourceMethod + " " + getMessageByMsgCode(msg, null));
  }

  @Override
  public void severe(String sourceClass, String sourceMethod, String msg, Object[] inserts) {
    // The inserts fill the template's placeholders by position before the line is sent to Log.e.
    printLog(LOG_E, sourceClass + " / " + sourceMethod + " " + getMessageByMsgCode(msg, inserts));
  }

  @Override
  public void severe(String sourceClass, String sourceMethod, String msg, Object[] inserts, Throwable thrown) {
    // The throwable text is added after a newline. When getThrowableString returns "", the line
    // ends with a bare newline.
    printLog(LOG_E, sourceClass + " / " + sourceMethod + " " + getMessageByMsgCode(msg, inserts) + "\n" + getThrowableString(thrown));
  }

  @Override
  public void warning(String sourceClass, String sourceMethod, String msg) {
    // Warning calls go to Log.w through level 2, in the same "Class / method text" form.
    printLog(LOG_W, sourceClass + " / " + sourceMethod + " " + getMessageByMsgCode(msg, null));
  }

  @Override
  public void warning(String sourceClass, String sourceMethod, String msg, Object[] inserts) {
    // Same as the three-argument warning, but the inserts replace the {n} placeholders first.
    printLog(LOG_W, sourceClass + " / " + sourceMethod + " " + getMessageByMsgCode(msg, inserts));
  }

  @Override
  public void warning(String sourceClass, String sourceMethod, String msg, Object[] inserts, Throwable thrown) {
    // The throwable summary is added on a second line, and that line is empty when the throwable
    // is null or has no message.
    printLog(LOG_W, sourceClass + " / " + sourceMethod + " " + getMessageByMsgCode(msg, inserts) + "\n" + getThrowableString(thrown));
  }

  @Override
  public void info(String sourceClass, String sourceMethod, String msg) {
    // Info calls go to Log.i through level 1.
    printLog(LOG_I, sourceClass + " / " + sourceMethod + " " + getMessageByMsgCode(msg, null));
  }

  @Override
  public void info(String sourceClass, String sourceMethod, String msg, Object[] inserts) {
    // The inserts are applied to the template before the line reaches Log.i.
    printLog(LOG_I, sourceClass + " / " + sourceMethod + " " + getMessageByMsgCode(msg, inserts));
  }

  @Override
  public void info(String sourceClass, String sourceMethod, String msg, Object[] inserts, Throwable thrown) {
    // Adds a newline and the throwable summary, which may be empty, after the info text.
    printLog(LOG_I, sourceClass + " / " + sourceMethod + " " + getMessageByMsgCode(msg, inserts) + "\n" + getThrowableString(thrown));
  }

  @Override
  public void config(String sourceClass, String sourceMethod, String msg) {
    // DEBUG_LEVEL is passed as the level, so config output follows that constant. With its value
    // 0, the line goes to Log.d.
    printLog(DEBUG_LEVEL, sourceClass + " / " + sourceMethod + " " + getMessageByMsgCode(msg, null));
  }

  @Override
  public void config(String sourceClass, String sourceMethod, String msg, Object[] inserts) {
    // Same routing as config without inserts. The inserts only change the message text.
    printLog(DEBUG_LEVEL, sourceClass + " / " + sourceMethod + " " + getMessageByMsgCode(msg, inserts));
  }

  @Override
  public void config(String sourceClass, String sourceMethod, String msg, Object[] inserts, Throwable thrown) {
    // Same Log.d routing, with the throwable summary added after a newline.
    printLog(DEBUG_LEVEL, sourceClass + " / " + sourceMethod + " " + getMessageByMsgCode(msg, inserts) + "\n" + getThrowableString(thrown));
  }

  @Override
  public void fine(String sourceClass, String sourceMethod, String msg) {
    // fine shares the config routing: the level is DEBUG_LEVEL, which is 0 and so goes to Log.d.
    printLog(DEBUG_LEVEL, sourceClass + " / " + sourceMethod + " " + getMessageByMsgCode(msg, null));
  }

  @Override
  public void fine(String sourceClass, String sourceMethod, String msg, Object[] inserts) {
    // The inserts fill placeholders. The level is still DEBUG_LEVEL, so the line goes to Log.d.
    printLog(DEBUG_LEVEL, sourceClass + " / " + sourceMethod + " " + getMessageByMsgCode(msg, inserts));
  }

  @Override
  public void fine(String sourceClass, String sourceMethod, String msg, Object[] inserts, Throwable ex) {
    // ex is turned into text by getThrowableString, so a null ex adds only the newline.
    printLog(DEBUG_LEVEL, sourceClass + " / " + sourceMethod + " " + getMessageByMsgCode(msg, inserts) + "\n" + getThrowableString(ex));
  }

  @Override
  public void finer(String sourceClass, String sourceMethod, String msg) {
    // finer is routed exactly like fine and config, through DEBUG_LEVEL to Log.d.
    printLog(DEBUG_LEVEL, sourceClass + " / " + sourceMethod + " " + getMessageByMsgCode(msg, null));
  }

  @Override
  public void finer(String sourceClass, String sourceMethod, String msg, Object[] inserts) {
    // Same as finer without inserts, apart from placeholder filling.
    printLog(DEBUG_LEVEL, sourceClass + " / " + sourceMethod + " " + getMessageByMsgCode(msg, inserts));
  }

  @Override
  public void finer(String sourceClass, String sourceMethod, String msg, Object[] inserts, Throwable ex) {
    // Adds the throwable summary after a newline, still at DEBUG_LEVEL.
    printLog(DEBUG_LEVEL, sourceClass + " / " + sourceMethod + " " + getMessageByMsgCode(msg, inserts) + "\n" + getThrowableString(ex));
  }

  @Override
  public void finest(String sourceClass, String sourceMethod, String msg) {
    // finest also goes through DEBUG_LEVEL, so it cannot be told apart from fine or finer in the
    // output.
    printLog(DEBUG_LEVEL, sourceClass + " / " + sourceMethod + " " + getMessageByMsgCode(msg, null));
  }

  @Override
  public void finest(String sourceClass, String sourceMethod, String msg, Object[] inserts) {
    // The inserts are applied, then the line is logged at DEBUG_LEVEL.
    printLog(DEBUG_LEVEL, sourceClass + " / " + sourceMethod + " " + getMessageByMsgCode(msg, inserts));
  }

  @Override
  public void finest(String sourceClass, String sourceMethod, String msg, Object[] inserts, Throwable ex) {
    // Same as finest with inserts, plus the throwable summary on a new line.
    printLog(DEBUG_LEVEL, sourceClass + " / " + sourceMethod + " " + getMessageByMsgCode(msg, inserts) + "\n" + getThrowableString(ex));
  }

  @Override
  public void log(int level, String sourceClass, String sourceMethod, String msg, Object[] inserts, Throwable thrown) {
    // The level argument is not used. Every log call goes out at DEBUG_LEVEL and always includes
    // the newline and throwable summary.
    printLog(DEBUG_LEVEL, sourceClass + " / " + sourceMethod + " " + getMessageByMsgCode(msg, inserts) + "\n" + getThrowableString(thrown));
  }

  @Override
  public void trace(int level, String sourceClass, String sourceMethod, String msg, Object[] inserts, Throwable ex) {
    // Like log, this ignores its level argument and routes through DEBUG_LEVEL to Log.d.
    printLog(DEBUG_LEVEL, sourceClass + " / " + sourceMethod + " " + getMessageByMsgCode(msg, inserts) + "\n" + getThrowableString(ex));
  }

  @Override
  public String formatMessage(String msg, Object[] inserts) {
    // Returns msg unchanged without applying the inserts, unlike getMessageByMsgCode, which fills
    // {n} placeholders.
    return msg;
  }

  @Override
  public void dumpTrace() {
  }

  /**
   * 获取Throwable的字符串
   *
   * @param throwable
   * @return
   */
  public String getThrowableString(Throwable throwable) {
    // The default "" is returned for a null throwable.
    String errorInfo = "";
    if (throwable != null) {
      String message = throwable.getMessage();
      // toString is used only when getMessage is non-null. A throwable whose message is null
      // yields "", even though it has a class name.
      if (message != null) {
        errorInfo = throwable.toString();
      }
    }
    return errorInfo;
  }

  /**
   * 根据msgCode或取对应的错误信息
   *
   * @param msg
   * @return
   */
  public String getMessageByMsgCode(String msg, Object[] objects) {
    int msgCode;
    try {
      // Only a whole string that parses as an int is treated as a message code. Anything else, for
      // example "hello {0}", is returned exactly as given, with no insert substitution.
      msgCode = Integer.parseInt(msg);
    } catch (Exception e) {
      return msg;
    }

    // A parsed code goes to the table lookup, which also applies the inserts. For example, "204"
    // with inserts ["5"] becomes "connect failed: rc: 5".
    return getMessageByMsgCode(msgCode, objects);
  }

  /**
   * 根据msgCode或取对应的错误信息
   *
   * @param msgCode
   * @return
   */
  public String getMessageByMsgCode(int msgCode, Object[] objects) {

    // Codes missing from the switch keep this empty string. Substitution on "" changes nothing, so
    // an unknown code produces "".
    String message = "";
    switch (msgCode) {
      case 0:
        message = "MQTT Catalog";
        break;
      case 1:
        message = "Invalid protocol version";
        break;
      case 2:
        message = "Invalid client ID";
        break;
      case 3:
        message = "Broker unavailable";
        break;
      case 4:
        message = "Bad user name or password";
        break;
      case 5:
        message = "Not authorized to connect";
        break;
      case 6:
        message = "Unexpected error";
        break;
      case 101:
        message = "<init> ClientID: {0} ServerURI: {1} PersistenceType: {2}";
        break;
      case 103:
        message = "cleanSession: {0} connectionTimeout: {1} TimekeepAlive: {2} userName: {3} password: {4} will: {5} userContext: {6} callback: {7}";
        break;
      case 104:
        message = "> quiesceTimeout: {0} userContext: {1} callback: {2}";
        break;
      case 105:
        message = "< exception";
        break;
      case 106:
        message = "Subscribe topicFilter: {0} userContext: {1} callback: {2}";
        break;
      case 107:
        message = "Unsubscribe topic: {0} userContext: {1} callback: {2}";
        break;
      case 111:
        message = "topic={0} message={1} userContext={1} callback={2}";
        break;
      case 115:
        message = "URI: {0}";
        break;
      case 116:
        message = "URI: {0}";
        break;
      case 118:
        message = "<200: internalSend key: {0} message: {1} token: {2}";
        break;
      case 119:
        message = "Invalid URI Provided that could not be used to create a NetworkModule: {0}";
        break;
      case 204:
        message = "connect failed: rc: {0}";
        break;
      case 207:
        message = "connect failed: not disconnected {0}";
        break;
      case 208:
        message = "failed: not connected";
        break;
      case 209:
        message = "connect failed: unexpected exception";
        break;
      case 210:
        message = "failed: called on callback thread";
        break;
      case 211:
        message = "failed: already disconnected";
        break;
      case 212:
        message = "connect failed: unexpected exception";
        break;
      case 213:
        message = "fail: token in use: key: {0} message: {1} token: {2}";
        break;
      case 214:
        message = "state: CONNECTING";
        break;
      case 215:
        message = "state: CONNECTED";
        break;
      case 216:
        message = "state: DISCONNECTING";
        break;
      case 217:
        message = "state: DISCONNECTED";
        break;
      case 218:
        message = "state: DISCONNECTING";
        break;
      case 219:
        message = "failed: already disconnecting";
        break;
      case 223:
        message = "failed: in closed state";
        break;
      case 224:
        message = "failed: not disconnected";
        break;
      case 250:
        message = "Failed to create TCP socket";
        break;
      case 252:
        message = "connect to host {0} port {1} timeout {2}";
        break;
      case 260:
        message = "setEnabledCiphers ciphers: {0}";
        break;
      case 300:
        message = "key: {0} message: {1}";
        break;
      case 302:
        message = "existing key: {0} message: {1} token: {2}";
        break;
      case 303:
        message = "creating new token key: {0} message: {1} token: {2}";
        break;
      case 305:
        message = "> {0} tokens";
        break;
      case 306:
        message = "key: {0}";
        break;
      case 307:
        message = "key: {0} token: {1}";
        break;
      case 309:
        message = "resp: {0}";
        break;
      case 400:
        message = ">key: {0} timeout: {1} sent: {2} completed: {3} hasException: {4} response: {5} token: {6}";
        break;
      case 401:
        message = "failed with exception";
        break;
      case 402:
        message = "key: {0} response: {1}";
        break;
      case 403:
        message = "> key: {0}";
        break;
      case 404:
        message = ">key: {0} response: {1} excep: {2}";
        break;
      case 406:
        message = "key: {0} timed out token: {1}";
        break;
      case 407:
        message = "key: {0} wait max: {1} token: {2}";
        break;
      case 408:
        message = "key: {0} wait max: {1}";
        break;
      case 409:
        message = "wait key: {0}";
        break;
      case 410:
        message = "> key: {0}";
        break;
      case 411:
        message = ">key: {0} response: {1} excep: {2}";
        break;
      case 500:
        message = "Attempting to reconnect client: {0}";
        break;
      case 501:
        message = "Automatic Reconnect Successful: {0}";
        break;
      case 502:
        message = "Automatic Reconnect failed, rescheduling: {0}";
        break;
      case 503:
        message = "Start reconnect timer for client: {0}, delay: {1}";
        break;
      case 504:
        message = "Stop reconnect timer for client: {0}";
        break;
      case 505:
        message = "Rescheduling reconnect timer for client: {0}, delay: {1}";
        break;
      case 506:
        message = "Triggering Automatic Reconnect attempt.";
        break;
      case 507:
        message = "Client Connected, Offline Buffer available, but not empty. Adding message to buffer. message: {0}";
        break;
      case 508:
        message = "Client Resting, Offline Buffer available. Adding message to buffer. message: {0}";
        break;
      case 509:
        message = "Client Reconnected, Offline Buffer Available. Sending Buffered Messages.";
        break;
      case 510:
        message = "Publising Buffered message message: {0}";
        break;
      case 511:
        message = "outbound QoS 0 publish key: {0} message: {1}";
        break;
      case 512:
        message = "QoS 0 publish key: {0}";
        break;
      case 513:
        message = "Persisted Buffered Message key: {0}";
        break;
      case 514:
        message = "Failed to persist buffered message key: {0}";
        break;
      case 515:
        message = "Could not Persist, attempting to Re-Open Persistence Store";
        break;
      case 516:
        message = "Restoring all buffered messages.";
        break;
      case 517:
        message = "Un-Persisting Buffered message key: {0}";
        break;
      case 518:
        message = "Failed to Un-Persist Buffered message key: {0}";
        break;
      case 529:
        message = "Sent {0}";
        break;
      case 601:
        message = "key: {0} message: {1}";
        break;
      case 602:
        message = "key: {0} exception";
        break;
      case 603:
        message = "clearState";
        break;
      case 604:
        message = "inbound QoS 2 publish key: {0} message: {1}";
        break;
      case 605:
        message = "outbound QoS 2 pubrel key: {0} message: {1}";
        break;
      case 606:
        message = "outbound QoS 2 completed key: {0} message: {1}";
        break;
      case 607:
        message = "outbound QoS 2 publish key: {0} message: {1}";
        break;
      case 608:
        message = "outbound QoS 1 publish key: {0} message: {1}";
        break;
      case 609:
        message = "removing orphaned pubrel key: {0}";
        break;
      case 610:
        message = "QoS 2 publish key: {0}";
        break;
      case 611:
        message = "QoS 2 pubrel key: {0}";
        break;
      case 612:
        message = "QoS 1 publish key: {0}";
        break;
      case 613:
        message = " sending {0} msgs at max inflight window";
        break;
      case 615:
        message = "pending send key: {0} message {1}";
        break;
      case 616:
        message = "checkForActivity entered";
        break;
      case 617:
        message = "+1 inflightpubrels: {0}";
        break;
      case 618:
        message = "key: {0} QoS: {1}";
        break;
      case 619:
        message = "Timed out as no activity, keepAlive: {0} lastOutboundActivity: {1} lastInboundActivity: {2} time: {3} lastPing: {4}";
        break;
      case 620:
        message = "ping needed. keepAlive: {0} lastOutboundActivity: {1} lastInboundActivity: {2}";
        break;
      case 621:
        message = "no outstanding flows and not connected";
        break;
      case 622:
        message = "inflight window full";
        break;
      case 623:
        message = "+1 actualInFlight: {0}";
        break;
      case 624:
        message = "Schedule next ping at {0}";
        break;
      case 625:
        message = "key: {0}";
        break;
      case 626:
        message = "quiescing: {0} actualInFlight: {1} pendingFlows: {2} inFlightPubRels: {3} callbackQuiesce: {4} tokens: {5}";
        break;
      case 627:
        message = "received key: {0} message: {1}";
        break;
      case 628:
        message = "pending publish key: {0} qos: {1} message: {2}";
        break;
      case 629:
        message = "received key: {0} token: {1} message: {2}";
        break;
      case 630:
        message = "received bytes count: {0}";
        break;
      case 631:
        message = "connected";
        break;
      case 632:
        message = "reason {0}";
        break;
      case 633:
        message = "disconnected";
        break;
      case 634:
        message = "ping not needed yet. Schedule next ping";
        break;
      case 635:
        message = "ping sent. pingOutstanding: {0}";
        break;
      case 636:
        message = "ping response received. pingOutstanding: {0}";
        break;
      case 637:
        message = "timeout: {0}";
        break;
      case 638:
        message = "notifying queueLock holders";
        break;
      case 639:
        message = "wait for outstanding: actualInFlight: {0} pendingFlows: {1} inFlightPubRels: {2} tokens: {3}";
        break;
      case 640:
        message = "finished";
        break;
      case 641:
        message = "remove publish from persistence. key: {0}";
        break;
      case 642:
        message = "Timed out as no write activity, keepAlive: {0} lastOutboundActivity: {1} lastInboundActivity: {2} time: {3} lastPing: {4}";
        break;
      case 643:
        message = "sent bytes count: {0}";
        break;
      case 644:
        message = "wait for new work or for space in the inflight window";
        break;
      case 645:
        message = "removed QoS 2 publish/pubrel. key: {0}, -1 inFlightPubRels: {1}";
        break;
      case 646:
        message = "-1 actualInFlight: {0}";
        break;
      case 647:
        message = "new work or ping arrived";
        break;
      case 648:
        message = "key{0}, msg: {1}, excep: {2}";
        break;
      case 649:
        message = "key: {0},excep: {1}";
        break;
      case 650:
        message = "removed Qos 1 publish. key: {0}";
        break;
      case 651:
        message = "received key: {0} message: {1}";
        break;
      case 659:
        message = "start timer for client:{0}";
        break;
      case 660:
        message = "Check schedule at {0}";
        break;
      case 661:
        message = "stop";
        break;
      case 662:
        message = "no message found for ack id: {0}";
        break;
      case 700:
        message = "stopping";
        break;
      case 701:
        message = "notify workAvailable and wait for run";
        break;
      case 703:
        message = "stopped";
        break;
      case 704:
        message = "wait for workAvailable";
        break;
      case 705:
        message = "callback and notify for key: {0}";
        break;
      case 706:
        message = "notify spaceAvailable";
        break;
      case 708:
        message = "call connectionLost";
        break;
      case 709:
        message = "wait for spaceAvailable";
        break;
      case 710:
        message = "new msg avail, notify workAvailable";
        break;
      case 711:
        message = "quiesce notify spaceAvailable";
        break;
      case 713:
        message = "call messageArrived key: {0} topic: {1}";
        break;
      case 714:
        message = "callback threw exception";
        break;
      case 715:
        message = "new workAvailable. key: {0}";
        break;
      case 716:
        message = "call onSuccess key: {0}";
        break;
      case 717:
        message = "call onFailure key {0}";
        break;
      case 719:
        message = "callback threw ex:";
        break;
      case 720:
        message = "exception from connectionLost {0}";
        break;
      case 800:
        message = "stopping sender";
        break;
      case 801:
        message = "stopped";
        break;
      case 802:
        message = "network send key: {0} msg: {1}";
        break;
      case 803:
        message = "get message returned null, stopping";
        break;
      case 804:
        message = "exception";
        break;
      case 850:
        message = "stopping";
        break;
      case 851:
        message = "stopped";
        break;
      case 852:
        message = "network read message";
        break;
      case 853:
        message = "Stopping due to IOException";
        break;
      case 855:
        message = "starting";
        break;
      case 856:
        message = "Stopping, MqttException";
        break;
      case 857:
        message = "Unknown PubAck, PubComp or PubRec received. Ignoring.";
        break;
      case 32000:
        message = "Timed out waiting for a response from the server";
        break;
      case 32001:
        message = "Internal error, caused by no new message IDs being available";
        break;
      case 32002:
        message = "Timed out while waiting to write messages to the server";
        break;
      case 32100:
        message = "Client is connected";
        break;
      case 32101:
        message = "Client is disconnected";
        break;
      case 32102:
        message = "Client is currently disconnecting";
        break;
      case 32103:
        message = "Unable to connect to server";
        break;
      case 32104:
        message = "Client is not connected";
        break;
      case 32105:
        message = "The specified SocketFactory type does not match the broker URI";
        break;
      case 32106:
        message = "SSL configuration error";
        break;
      case 32107:
        message = "Disconnecting is not allowed from a callback method";
        break;
      case 32108:
        message = "Unrecognized packet";
        break;
      case 32109:
        message = "Connection lost";
        break;
      case 32110:
        message = "Connect already in progress";
        break;
      case 32111:
        message = "Client is closed";
        break;
      case 32200:
        message = "Persistence already in use";
        break;
      case 32201:
        message = "Token already in use";
        break;
      case 32202:
        message = "Too many publishes in progress";
        break;
    }

    // Substitution runs only when there is at least one insert. A null or empty array returns the
    // template with its placeholders still in it.
    if (objects != null && objects.length > 0) {
      for (int i = 0; i < objects.length; i++) {
        if (objects[i] != null) {
          // The placeholder text comes from the array index, so inserts[0] fills "{0}" and
          // inserts[2] fills "{2}".
          String parameter = "{" + i + "}";
          // replace swaps every occurrence of the placeholder. A null entry is skipped, so its
          // "{i}" stays in the text. For example, code 503 with inserts ["c1", 1000] gives "Start
          // reconnect timer for client: c1, delay: 1000".
          message = message.replace(parameter, objects[i].toString());
        }
      }
    }
    return message;
  }

  /**
   * 转换reason code 方便调试
   *
   * @param message
   * @return
   */
  public static String getMessageByResponseCode(String message) {
    // The code is the text between the first "(" and the next ")". Example: "Connection lost
    // (32109)" has code "32109". A message with no "(" is returned unchanged by the catch below.
    try {
      // If there is no "(", the split returns a single element. Then result[1] throws
      // ArrayIndexOutOfBoundsException, which the catch handles. A null message throws
      // NullPointerException here, and the method returns null.
      String[] result = message.split("\\(");
      // Without a ")", the whole text after "(" becomes the code. So "x (4" still parses as 4.
      result = result[1].split("\\)");
      String reasonCode = result[0];
      // A code with letters or inner spaces, such as "( 4)", throws NumberFormatException and
      // leaves the message unchanged.
      int reasonCodeInteger = Integer.parseInt(reasonCode);


      // A negative code such as "(-1)" skips the switch and is returned unchanged.
      if (reasonCodeInteger >= 0) {
        // A non-negative code with no case here, such as 7, also leaves the message unchanged.
        switch (reasonCodeInteger) {

          case 0:
            // replace swaps every occurrence of the code's digits, not only the one inside the
            // parentheses. For example, "Code 0 (0)" becomes "Code REASON_CODE_CLIENT_EXCEPTION
            // (REASON_CODE_CLIENT_EXCEPTION)".
            message = message.replace(reasonCode, "REASON_CODE_CLIENT_EXCEPTION");
            break;
          case 1:
            message = message.replace(reasonCode, "REASON_CODE_INVALID_PROTOCOL_VERSION");
            break;
          case 2:
            message = message.replace(reasonCode, "REASON_CODE_INVALID_CLIENT_ID");
            break;
          case 3:
            message = message.replace(reasonCode, "REASON_CODE_BROKER_UNAVAILABLE");
            break;
          case 4:
            message = message.replace(reasonCode, "REASON_CODE_FAILED_AUTHENTICATION");
            break;
          case 5:
            message = message.replace(reasonCode, "REASON_CODE_NOT_AUTHORIZED");
            break;
          case 6:
            message = message.replace(reasonCode, "REASON_CODE_UNEXPECTED_ERROR");
            break;
          case 128:
            message = message.replace(reasonCode, "REASON_CODE_SUBSCRIBE_FAILED");
            break;
          case 32000:
            message = message.replace(reasonCode, "REASON_CODE_CLIENT_TIMEOUT");
            break;
          case 32001:
            message = message.replace(reasonCode, "REASON_CODE_NO_MESSAGE_IDS_AVAILABLE");
            break;
          case 32002:
            message = message.replace(reasonCode, "REASON_CODE_WRITE_TIMEOUT");
            break;
          case 32100:
            message = message.replace(reasonCode, "REASON_CODE_CLIENT_CONNECTED");
            break;
          case 32101:
            message = message.replace(reasonCode, "REASON_CODE_CLIENT_ALREADY_DISCONNECTED");
            break;
          case 32102:
            message = message.replace(reasonCode, "REASON_CODE_CLIENT_DISCONNECTING");
            break;
          case 32103:
            message = message.replace(reasonCode, "REASON_CODE_SERVER_CONNECT_ERROR");
            break;
          case 32104:
            message = message.replace(reasonCode, "REASON_CODE_CLIENT_NOT_CONNECTED");
            break;
          case 32105:
            message = message.replace(reasonCode, "REASON_CODE_SOCKET_FACTORY_MISMATCH");
            break;
          case 32106:
            message = message.replace(reasonCode, "REASON_CODE_SSL_CONFIG_ERROR");
            break;
          case 32107:
            message = message.replace(reasonCode, "REASON_CODE_CLIENT_DISCONNECT_PROHIBITED");
            break;
          case 32108:
            message = message.replace(reasonCode, "REASON_CODE_INVALID_MESSAGE");
            break;
          case 32109:
            // For example, "Connection lost (32109)" becomes "Connection lost
            // (REASON_CODE_CONNECTION_LOST)".
            message = message.replace(reasonCode, "REASON_CODE_CONNECTION_LOST");
            break;
          case 32110:
            message = message.replace(reasonCode, "REASON_CODE_CONNECT_IN_PROGRESS");
            break;
          case 32111:
            message = message.replace(reasonCode, "REASON_CODE_CLIENT_CLOSED");
            break;
          case 32201:
            message = message.replace(reasonCode, "REASON_CODE_TOKEN_INUSE");
            break;
          case 32202:
            message = message.replace(reasonCode, "REASON_CODE_MAX_INFLIGHT");
            break;
          case 32203:
            message = message.replace(reasonCode, "REASON_CODE_DISCONNECTED_BUFFER_FULL");
            break;
        }
      }
    } catch (Exception e) {
    }

    // The message is returned as it stands: rewritten when a known code was found, otherwise as
    // given, including null.
    return message;
  }


  /**
   * 可复用 StringFormat
   */
  private static class ReusableFormatter {
    /**
     * builder is the Formatter's output target, so text from formatter.format ends up in this
     * StringBuilder.
     */
    private StringBuilder builder = new StringBuilder();
    private Formatter formatter = new Formatter(builder);

    /**
     * Both fields are set at declaration, so this constructor has nothing more to do.
     */
    public ReusableFormatter() {

    }

    public String format(final String msg, final Object... args) {
      // Appends the formatted text to builder. A bad format string throws a
      // java.util.IllegalFormatException subtype out to the caller of MLog.format.
      formatter.format(msg, args);
      String s = builder.toString();
      // Clearing the length after copying makes the next call on this thread start empty while
      // keeping the buffer's capacity. Without this step, each result would include all earlier
      // ones.
      builder.setLength(0);
      return s;
    }
  }
}
