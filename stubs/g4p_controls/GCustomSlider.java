// Stand-in for the G4P library: a horizontal java.awt.Scrollbar in steps of a tenth, with its value
// above it and its two limits below it as text.
package g4p_controls;

import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import processing.core.PApplet;

public class GCustomSlider extends GAbstractControl<Panel> {
  private static final float STEPS_PER_UNIT = 10;
  private final Scrollbar bar = new Scrollbar(Scrollbar.HORIZONTAL);
  private final Label value = new Label("", Label.CENTER);
  private final Label low = new Label("", Label.LEFT);
  private final Label high = new Label("", Label.RIGHT);
  private float start;
  private int numberFormat = G4P.DECIMAL;
  private int places = 2;

  /** The skin's images are not needed: AWT draws the bar. */
  public GCustomSlider(PApplet applet, float x, float y, float width, float height, String skin) {
    super(applet, new Panel(null), x, y, width, height);
    int w = Math.round(width);
    int row = Math.round(height / 3);
    value.setBounds(0, 0, w, row);
    bar.setBounds(0, row, w, row);
    low.setBounds(0, 2 * row, w / 2, row);
    high.setBounds(w / 2, 2 * row, w - w / 2, row);
    value.setVisible(false);
    low.setVisible(false);
    high.setVisible(false);
    component.add(value);
    component.add(bar);
    component.add(low);
    component.add(high);
    bar.addAdjustmentListener(e -> {
      showValue();
      fireEvent(GEvent.VALUE_CHANGING);
    });
  }

  public void setShowValue(boolean show) {
    value.setVisible(show);
  }

  public void setShowLimits(boolean show) {
    low.setVisible(show);
    high.setVisible(show);
  }

  /** The range runs from start to end; a value outside it is brought inside it. */
  public void setLimits(float initial, float start, float end) {
    this.start = start;
    int steps = Math.round((end - start) * STEPS_PER_UNIT);
    int at = Math.round((PApplet.constrain(initial, start, end) - start) * STEPS_PER_UNIT);
    bar.setValues(at, 1, 0, steps + 1);
    low.setText(String.valueOf(start).replaceAll("\\.0$", ""));
    high.setText(String.valueOf(end).replaceAll("\\.0$", ""));
    showValue();
  }

  /** No ticks are drawn: the bar always moves in tenths. */
  public void setStickToTicks(boolean stick) {
  }

  /** How the shown value is written: G4P.INTEGER, or G4P.DECIMAL with the given places. */
  public void setNumberFormat(int numberFormat, int places) {
    this.numberFormat = numberFormat;
    this.places = places;
    showValue();
  }

  public float getValueF() {
    return start + bar.getValue() / STEPS_PER_UNIT;
  }

  private void showValue() {
    float v = getValueF();
    value.setText(numberFormat == G4P.INTEGER ? String.valueOf(Math.round(v)) : String.format("%." + places + "f", v));
  }
}
