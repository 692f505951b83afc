// Stand-in for the G4P library. Each control is the matching java.awt component placed on the sketch,
// which is itself an AWT container; its listener calls the handler that addEventHandler names.
package g4p_controls;

import java.awt.Component;
import java.awt.Cursor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import processing.core.PApplet;

public abstract class GAbstractControl<C extends Component> {
  final C component;
  private Object handlerObject;
  private Method handlerMethod;

  GAbstractControl(PApplet applet, C component, float x, float y, float width, float height) {
    this.component = component;
    component.setCursor(Cursor.getPredefinedCursor(G4P.cursor));
    applet.setLayout(null);
    applet.add(component);
    component.setBounds(Math.round(x), Math.round(y), Math.round(width), Math.round(height));
  }

  /** From now on each event of this control calls target's public methodName(this control, GEvent). */
  public void addEventHandler(Object target, String methodName) {
    try {
      handlerMethod = target.getClass().getMethod(methodName, getClass(), GEvent.class);
      handlerObject = target;
    } catch (NoSuchMethodException e) {
      if (G4P.messages) {
        System.err.println("No public " + methodName + "(" + getClass().getSimpleName() + ", GEvent) in "
            + target.getClass().getName());
      }
    }
  }

  /** Calls the handler; what it throws is printed and the program goes on. */
  void fireEvent(GEvent event) {
    if (handlerMethod == null) return;
    try {
      handlerMethod.invoke(handlerObject, this, event);
    } catch (InvocationTargetException e) {
      e.getCause().printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
  }

  /** A hidden control is not drawn and takes no input. */
  public void setVisible(boolean visible) {
    component.setVisible(visible);
  }

  /** Opaque: filled with the colour scheme's colour; else the sketch's background shows. */
  public void setOpaque(boolean opaque) {
    component.setBackground(opaque ? GCScheme.fill(G4P.colorScheme) : null);
  }
}
