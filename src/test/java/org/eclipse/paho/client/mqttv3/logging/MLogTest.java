/*
 * Tests MLog under Robolectric by capturing Android log output through ShadowLog and comparing
 * each item as a "type tag msg" string. setUp installs MLog as the Paho logger implementation and
 * clears the shadow log, so each test sees only its own output. tearDown restores the tag and
 * debug mode, which are set through static methods and would otherwise carry into later tests. Two
 * tests run a real MqttClient against a port that was just released, so the connect is refused and
 * the client's own log lines and exception text can be checked.
 */
package org.eclipse.paho.client.mqttv3.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Log;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

@RunWith(RobolectricTestRunner.class)
public class MLogTest {

  private MLog logger;

  @Before
  public void setUp() {
    // As an app does, before any Paho client class is loaded in this test's sandbox.
    LoggerFactory.setLogger(MLog.class.getName());
    // The cast depends on setLogger having named MLog on the line before, because getLogger is
    // declared to return the general logger type.
    logger = (MLog) LoggerFactory.getLogger(LoggerFactory.MQTT_CLIENT_MSG_CAT, "MLogTest");
    ShadowLog.clear(); // what the sandbox logged while starting
  }

  @After
  public void tearDown() {
    // These restore the values the other tests expect: the "MQTT_LIB" default tag and logging
    // switched on.
    MLog.setTagName("MQTT_LIB");
    MLog.setDebugMode(true);
  }

  /** "type tag msg" of each logcat item, in order. */
  private static List<String> logcat() {
    List<String> items = new ArrayList<>();
    for (LogItem item : ShadowLog.getLogs()) {
      items.add(item.type + " " + item.tag + " " + item.msg);
    }
    return items;
  }

  /**
   * fail throws, so the null return is never reached and only satisfies the compiler. The finally
   * block closes the client whether or not connect threw.
   */
  private static MqttException connectRefused(int port) throws Exception {
    MqttClient client = new MqttClient("tcp://127.0.0.1:" + port, "mlog-test", new MemoryPersistence());
    try {
      client.connect();
      fail("connect to a closed port succeeded");
      return null;
    } catch (MqttException e) {
      return e;
    } finally {
      client.close();
    }
  }

  /**
   * Binding port 0 lets the system pick a free port. The try-with-resources closes the socket on
   * return, leaving nothing listening there.
   */
  private static int freedPort() throws Exception {
    try (ServerSocket socket = new ServerSocket(0)) {
      return socket.getLocalPort();
    }
  }

  @Test
  public void logsAtFourLevelsWithDefaultOrGivenTag() {
    MLog.d("d1");
    MLog.i("i1");
    MLog.w("w1");
    MLog.e("e1");
    MLog.d("T", "d2");
    MLog.i("T", "i2");
    MLog.w("T", "w2");
    MLog.e("T", "e2");
    // A throwable passed to logE is logged at error level with the default tag, as its class name
    // and message.
    MLog.logE(new IllegalStateException("boom"));
    assertEquals(List.of(
        Log.DEBUG + " MQTT_LIB d1", Log.INFO + " MQTT_LIB i1",
        Log.WARN + " MQTT_LIB w1", Log.ERROR + " MQTT_LIB e1",
        Log.DEBUG + " T d2", Log.INFO + " T i2", Log.WARN + " T w2", Log.ERROR + " T e2",
        Log.ERROR + " MQTT_LIB java.lang.IllegalStateException: boom"), logcat());
  }

  @Test
  public void setTagNameTagsLaterCalls() {
    MLog.setTagName("App");
    MLog.d("x");
    assertEquals(List.of(Log.DEBUG + " App x"), logcat());
  }

  @Test
  public void setDebugModeFalseSilencesEverything() {
    MLog.setDebugMode(false);
    MLog.d("hidden");
    // Calls through the factory logger are silenced as well, not just the static MLog calls.
    logger.warning("Cls", "m", "hidden");
    assertEquals(List.of(), logcat());
    MLog.setDebugMode(true);
    MLog.d("shown");
    assertEquals(List.of(Log.DEBUG + " MQTT_LIB shown"), logcat());
  }

  @Test
  public void formatGivesEachCallItsOwnText() {
    assertEquals("a=1", MLog.format("%s=%d", "a", 1));
    assertEquals("b", MLog.format("%s", "b"));
  }

  @Test
  public void pahoClientLogsThroughMLog() throws Exception {
    int port = freedPort();
    connectRefused(port);
    List<String> items = logcat();
    String connecting = Log.DEBUG + " MQTT_LIB org.eclipse.paho.client.mqttv3.internal.TCPNetworkModule"
        + " / start connect to host 127.0.0.1 port " + port + " timeout ";
    // The exception text follows the message after a newline, so the test uses contains rather
    // than startsWith.
    String failed = " Failed to create TCP socket\njava.net.ConnectException: Connection refused";
    assertTrue(items.toString(), items.stream().anyMatch(item -> item.startsWith(connecting)));
    assertTrue(items.toString(), items.stream().anyMatch(
        item -> item.startsWith(Log.DEBUG + " MQTT_LIB ") && item.contains(failed)));
  }

  @Test
  public void responseCodeOfPahoExceptionIsNamed() throws Exception {
    String message = connectRefused(freedPort()).toString();
    assertTrue(message, message.contains("(32103)"));
    // The numeric code in parentheses is replaced by its constant's name, so "(32103)" becomes
    // "(REASON_CODE_SERVER_CONNECT_ERROR)" and the rest of the text is kept.
    assertEquals(message.replace("(32103)", "(REASON_CODE_SERVER_CONNECT_ERROR)"),
        MLog.getMessageByResponseCode(message));
  }

  @Test
  public void msgCodeRules() {
    // Code "307" fills {0} and {1}, and a null argument leaves its placeholder untouched. An
    // unknown code gives an empty string. Text that is not a code comes back unformatted.
    assertEquals("key: k1 token: t9", logger.getMessageByMsgCode("307", new Object[] {"k1", "t9"}));
    assertEquals("key: k1 token: {1}", logger.getMessageByMsgCode("307", new Object[] {"k1", null}));
    assertEquals("", logger.getMessageByMsgCode("999", null));
    assertEquals("plain {0}", logger.getMessageByMsgCode("plain {0}", new Object[] {"x"}));
  }

  @Test
  public void loggerCallLevels() {
    // Code "306" with argument "k" yields "key: k". Each item is prefixed by the class and method
    // joined with " / ".
    logger.warning("C", "m", "306", new Object[] {"k"});
    logger.info("C", "m", "text");
    logger.fine("C", "m", "text");
    assertEquals(List.of(Log.WARN + " MQTT_LIB C / m key: k", Log.INFO + " MQTT_LIB C / m text",
        Log.DEBUG + " MQTT_LIB C / m text"), logcat());
  }

  @Test
  public void throwableStringIsEmptyForNullOrNoMessage() {
    assertEquals("", logger.getThrowableString(null));
    assertEquals("", logger.getThrowableString(new RuntimeException()));
  }

  @Test
  public void responseCodeRulesLeaveUnknownNonNumericOrMissingCodes() {
    // A code with no mapped name, a non-numeric code and a message without parentheses all come
    // back unchanged.
    assertEquals("Persistence already in use (32200)",
        MLog.getMessageByResponseCode("Persistence already in use (32200)"));
    assertEquals("odd (abc)", MLog.getMessageByResponseCode("odd (abc)"));
    assertEquals("Connection lost", MLog.getMessageByResponseCode("Connection lost"));
  }
}
