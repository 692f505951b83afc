/*
 * Runs the sketch's main on one end of a socat pseudo-terminal pair, while a daemon thread copies
 * every byte arriving at the other end into a shared buffer. The tests then drive the sketch's AWT
 * controls on the event thread and check its fields or the frames it writes. All tests share one
 * sketch, one buffer and one socat process, so control state carries from test to test; that is
 * why many tests first reset the units they rely on. Helpers find controls by type and position
 * through a depth-first walk, and frame() empties the buffer after each read.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import g4p_controls.GCustomSlider;
import java.awt.*;
import java.awt.event.*;
import java.io.*;
import java.nio.file.*;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import javax.swing.JFrame;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Starts the sketch through main on one end of a socat pty pair and reads the other end. */
public class StimulatorTest {
  /**
   * A StringBuffer because the reader thread appends while test threads read and clear it.
   */
  private static final StringBuffer device = new StringBuffer();
  private static Process socat;
  private static stimulator_1_0 sketch;
  /** Size, fields, voltage option and source, as the window opened. */
  private static String startState;

  @BeforeClass
  public static void start() throws Exception {
    Path dir = Files.createTempDirectory("stim");
    Path stim = dir.resolve("stim");
    Path end = dir.resolve("device");
    // Two raw pseudo-terminals with echo off; the sketch opens stim and this test reads device.
    socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + stim, "pty,raw,echo=0,link=" + end).start();
    // socat creates its links after it starts, so they are polled for.
    await(() -> Files.exists(stim) && Files.exists(end));
    // Opened before main runs, so the reader is already running when the first frame is written.
    InputStream in = new FileInputStream(end.toFile());
    Thread reader = new Thread(() -> {
      try {
        // Each byte becomes one char; read gives -1 only once the pair closes.
        for (int b; (b = in.read()) >= 0; ) device.append((char) b);
      } catch (IOException e) {
        // the pair closes when the tests end
      }
    });
    // A daemon, so the blocked read cannot keep the JVM alive after the tests.
    reader.setDaemon(true);
    reader.start();
    stimulator_1_0.main(new String[] {stim.toString()});
    await(() -> window() != null);
    // The sketch is the content pane's first component.
    sketch = (stimulator_1_0) ((JFrame) window()).getContentPane().getComponent(0);
    // A drawn frame means setup has run and the controls exist.
    await(() -> sketch.frameCount > 0);
    // Captured once, before any test changes the shared controls, whatever order the tests run in.
    startState = sketch.width + "x" + sketch.height + " " + field(0).getText() + " " + field(1).getText() + " "
        + field(2).getText() + " " + option(" Napěťový zdroj").getState() + " " + source("Napětí [V]:");
  }

  @AfterClass
  public static void stop() {
    // Closing the pair ends the reader's read.
    socat.destroy();
  }

  @Test
  public void startOpensTheWindowWithItsControls() {
    // Reads as 480x320, fields 300, 250 and 40, voltage option chosen, mode v, first slider shown,
    // second hidden, voltage label shown.
    assertEquals("480x320 300 250 40 true v true false true", startState);
  }

  @Test
  public void sourceModeShowsItsSliderAndLabel() throws Exception {
    choose(" Proudový zdroj");
    assertEquals("c false true true", source("Proud [mA]:"));
    choose(" Napěťový zdroj");
    assertEquals("v true false true", source("Napětí [V]:"));
  }

  @Test
  public void slidersSetTheAmplitude() throws Exception {
    slide(sketch.custom_slider1, 0, 20, 3.5f, 35);
    assertEquals("133.197", sketch.amp);
    slide(sketch.custom_slider2, 1, 49.6f, 10, 100);
    // 49.6 within 10..100 is step (49.6 - 10) * 10 = 396, so the slider really holds 49.6.
    assertEquals("50.0", sketch.amp); // rounded
  }

  @Test
  public void pulseWidthFollowsItsUnit() throws Exception {
    unit(0, 0);
    type(0, "300");
    assertEquals("2", sketch.dur);
    type(0, "400");
    assertEquals("7", sketch.dur);
    type(0, "315"); // rounded to 320, not cut down to 310
    assertEquals("3", sketch.dur);
    unit(0, 1);
    type(0, "2");
    assertEquals("104", sketch.dur);
    type(0, "1.5");
    assertEquals("72", sketch.dur);
    unit(0, 0);
  }

  @Test
  public void frequencySetsTheDelayFromTheLastPulseWidth() throws Exception {
    unit(0, 0);
    type(0, "300");
    type(1, "250");
    assertEquals("248.0", sketch.delaya);
    type(1, "100");
    assertEquals("623.0", sketch.delaya);
    // The delay is kept until the frequency is typed again; at 250 it becomes 243.0 with the new
    // width.
    type(0, "400");
    assertEquals("623.0", sketch.delaya);
    type(1, "250");
    assertEquals("243.0", sketch.delaya);
  }

  @Test
  public void stimulationTimeSetsCyclesFromTheFrequency() throws Exception {
    type(1, "250");
    unit(1, 0);
    type(2, "40");
    assertEquals("1000.0", sketch.num);
    unit(1, 1);
    type(2, "2");
    assertEquals("3000.0", sketch.num);
    unit(1, 0);
    // As with the delay, num stays 3000.0 until the time is typed again: 40 then gives 400.0.
    type(1, "100");
    assertEquals("3000.0", sketch.num);
    type(2, "40");
    assertEquals("400.0", sketch.num);
  }

  @Test
  public void changeOfParametersSendsTheFrame() throws Exception {
    unit(0, 0);
    unit(1, 0);
    type(0, "300");
    type(1, "250");
    type(2, "40");
    slide(sketch.custom_slider2, 1, 30, 10, 100);
    choose(" Napěťový zdroj");
    slide(sketch.custom_slider1, 0, 20, 3.5f, 35);
    click("Změna paramerů");
    // Expected layout: p, mode letter, then cycles, amplitude, duration and delay split by ';',
    // closed by A.
    assertEquals("pv1000.0;133.197;2;248.0;A", frame());
    choose(" Proudový zdroj");
    click("Změna paramerů");
    // In current mode the amplitude sent is the second slider's 30.0.
    assertEquals("pc1000.0;30.0;2;248.0;A", frame());
    choose(" Napěťový zdroj");
    assertEquals("133.197", sketch.amp);
  }

  @Test
  public void startSendsItsFrame() throws Exception {
    click("Start");
    assertEquals("srA", frame());
  }

  @Test
  public void stopSendsItsFrame() throws Exception {
    click("Stop");
    assertEquals("ssA", frame());
  }

  @Test
  public void decimalsAreCutAndEmptiedFieldsChangeNothing() throws Exception {
    unit(0, 0);
    type(0, "400");
    type(0, "300.5");
    type(1, "100.5");
    PrintStream err = System.err;
    ByteArrayOutputStream thrown = new ByteArrayOutputStream();
    System.setErr(new PrintStream(thrown));
    for (int i = 0; i < 3; i++) type(i, "");
    System.setErr(err);
    // thrown must stay empty, so nothing reached System.err, and the emptied fields leave 2 and
    // 623.0 as 300.5 and 100.5 set them.
    assertEquals("2 623.0", thrown + sketch.dur + " " + sketch.delaya);
    // With frequency 0, a Stop frame is still expected.
    type(1, "0");
    click("Stop");
    assertEquals("ssA", frame());
  }

  private static void await(BooleanSupplier condition) throws InterruptedException {
    // Up to 400 polls of 50 ms, 20 seconds.
    for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) Thread.sleep(50);
    // Checked once more so that a timeout fails the test.
    assertTrue(condition.getAsBoolean());
  }

  private static Frame window() {
    for (Frame f : Frame.getFrames()) if ("Stimulator 1.0".equals(f.getTitle())) return f;
    return null;
  }

  /** What reached the device end, up to the closing 'A'. */
  private static String frame() throws InterruptedException {
    await(() -> device.length() > 0 && device.charAt(device.length() - 1) == 'A');
    String sent = device.toString();
    // Cleared so the next frame() sees only later bytes.
    device.setLength(0);
    return sent;
  }

  private static <T> List<T> all(Container parent, Class<T> type) {
    List<T> found = new ArrayList<>();
    for (Component c : parent.getComponents()) {
      if (type.isInstance(c)) found.add(type.cast(c));
      // Recursing finds the rows and bars inside each slider's Panel, in component order.
      if (c instanceof Container) found.addAll(all((Container) c, type));
    }
    return found;
  }

  private static TextField field(int i) {
    return all(sketch, TextField.class).get(i);
  }

  /** The mode, whether each slider is shown, and whether the label shows the given text. */
  private static String source(String label) {
    // The first two Panels found are the two sliders' panels.
    List<Panel> sliders = all(sketch, Panel.class);
    return sketch.mode + " " + sliders.get(0).isVisible() + " " + sliders.get(1).isVisible() + " "
        + all(sketch, Label.class).stream().anyMatch(l -> l.isVisible() && l.getText().equals(label));
  }

  private static Checkbox option(String text) {
    return all(sketch, Checkbox.class).stream().filter(c -> c.getLabel().equals(text)).findFirst().get();
  }

  private static void dispatch(Component target, AWTEvent event) throws Exception {
    // invokeAndWait lets the listeners finish before the test reads the sketch's fields.
    EventQueue.invokeAndWait(() -> target.dispatchEvent(event));
  }

  private static void click(String text) throws Exception {
    Button b = all(sketch, Button.class).stream().filter(c -> c.getLabel().equals(text)).findFirst().get();
    dispatch(b, new ActionEvent(b, ActionEvent.ACTION_PERFORMED, text));
  }

  private static void choose(String text) throws Exception {
    Checkbox c = option(text);
    // AWT's setState fires no ItemEvent, so the event is dispatched after it.
    EventQueue.invokeAndWait(() -> c.setState(true));
    dispatch(c, new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, c, ItemEvent.SELECTED));
  }

  /** AWT fires no event when a field gets the text it holds; a leading zero keeps the number. */
  private static void type(int i, String text) throws Exception {
    TextField f = field(i);
    EventQueue.invokeAndWait(() -> f.setText(f.getText().equals(text) ? "0" + text : text));
    // setText queues a TextEvent; this empty task returns only after that event has been handled.
    EventQueue.invokeAndWait(() -> { });
  }

  private static void unit(int i, int index) throws Exception {
    Choice c = all(sketch, Choice.class).get(i);
    // select() fires no ItemEvent, so the new unit takes effect when a field is next typed.
    EventQueue.invokeAndWait(() -> c.select(index));
  }

  private static void slide(GCustomSlider control, int i, float value, float start, float end) throws Exception {
    Scrollbar bar = all(sketch, Scrollbar.class).get(i);
    // setLimits sets range and value, but AWT's setValues fires no AdjustmentEvent, so one is
    // dispatched with the bar's new value; i must match control's position.
    EventQueue.invokeAndWait(() -> control.setLimits(value, start, end));
    dispatch(bar, new AdjustmentEvent(bar, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, bar.getValue()));
  }
}
