/*
 * Runs a Processing window with G4P controls that edit stimulation settings and send them to a
 * stimulator over a 9600-baud serial port. The settings live in shared fields: amp, dur, delaya
 * and num are kept as text ready to send, while frekvence, cas and dur2 carry numbers between
 * handlers. The slider, text-field and option handlers update these fields when their control
 * changes. The pulse-width field feeds dur2 into the delay worked out by the frequency field, and
 * frekvence feeds the cycle count worked out by the duration field. Only the program button sends
 * the settings, while start and stop send fixed commands.
 */
import g4p_controls.G4P;
import g4p_controls.GAlign;
import g4p_controls.GButton;
import g4p_controls.GCScheme;
import g4p_controls.GCustomSlider;
import g4p_controls.GDropList;
import g4p_controls.GEvent;
import g4p_controls.GLabel;
import g4p_controls.GOption;
import g4p_controls.GTextField;
import g4p_controls.GToggleGroup;

import processing.core.PApplet;
import processing.serial.Serial;

/**
 * Fields written by one handler are read by another, and nothing is recomputed later, so the order
 * in which the user edits controls decides the values that get sent.
 */
public class stimulator_1_0 extends PApplet {

/**
 * Opened once in setup and written by the three button handlers.
 */
Serial port;    

/**
 * These four strings are written to the port as they stand, so each handler stores the exact text
 * to send.
 */
String amp = "108";      // Amplituda (napětí nebo proud)
String dur="2";          // Šířka impulzu posílaná do zařízení
String delaya = "248";   // Prodleva mezi impulzy
String num= "1000";      // Počet cyklů
int frekvence = 30;      // Frekvence  
int sirka = 100;         // Šířka
char mode = 'v';
float cas = 10;          // Doba stimulace
float s;

public void setup() {
  
  size(480, 320, JAVA2D);
  // A port name passed on the command line is used first; otherwise the first port that
  // Serial.list() reports is used, which fails when no port is present.
  port = new Serial(this, args.length > 0 ? args[0] : Serial.list()[0], 9600);

  // The controls must exist before customGUI can adjust them.
  createGUI();
  customGUI();
  
  }

public void draw() {
  // G4P draws its controls after draw(), so only the background needs clearing each frame.
  background(230);
 

  }

// Use this method to add additional statements
// to customise the GUI controls
public void customGUI(){

}

/**
 * Written only by textfield1_change1 and read by textfield2_change1, so it is 0 until a width has
 * been entered.
 */
int dur2;
// Reference to custom_slider: custom_slider1 

public void custom_slider1_change1(GCustomSlider source, GEvent event) { //_CODE_:custom_slider1:548236:
  // The modulo keeps the last seven digits of the millisecond clock.
  println("custom_slider1 - GCustomSlider event occured " + System.currentTimeMillis()%10000000 );
  // The slider value is mapped linearly. At its start value of 18 this gives 7.234*18 - 11.483 =
  // 118.729, sent as "118.729".
  amp = Float.toString(7.234f*custom_slider1.getValueF() - 11.483f);     
} //_CODE_:custom_slider1:548236:


// Reference to custom_slider: custom_slider2 

public void custom_slider2_change1(GCustomSlider source, GEvent event) { //_CODE_:custom_slider2:864143:
  
  println("custom_slider2 - GCustomSlider event occured " + System.currentTimeMillis()%10000000 );
  // round returns an int, which Float.toString widens, so a value of 42 is stored as "42.0".
  amp = Float.toString(round(custom_slider2.getValueF()));
  println(amp);
} //_CODE_:custom_slider2:864143:

public void button1_click1(GButton source, GEvent event) { //_CODE_:button1:167509:
  println("button1 - GButton event occured " + System.currentTimeMillis()%10000000 );
  // All three commands end in 'A', so that byte closes each command.
  port.write("srA"); //Start
} //_CODE_:button1:167509:

public void button2_click1(GButton source, GEvent event) { //_CODE_:button2:438680:
  println("button2 - GButton event occured " + System.currentTimeMillis()%10000000 );
  port.write("ssA"); // Stop
} //_CODE_:button2:438680:

public void button3_click1(GButton source, GEvent event) { //_CODE_:button3:829608:
  println("button3 - GButton event occured " + System.currentTimeMillis()%10000000 );
  // The frame is p, the mode char, then num, amp, dur and delaya separated by ';', then "A". With
  // the starting values it reads "pv1000;108;2;248;A".
  port.write("p");           //Program Mode
  port.write(mode);          //Mode
  port.write(num);        //Number of cycles
  port.write(';');        //StopByte
  port.write(amp);        //Amplitude
  println("amp"+amp);
  port.write(';');        //StopByte
  port.write(dur);        //Duration
  port.write(';');        //StopByte
  port.write(delaya);     //Delay
  port.write(";A");       //End of command
} //_CODE_:button3:829608:

public void textfield1_change1(GTextField source, GEvent event) { //_CODE_:textfield1:601196:
  println("textfield1 - GTextField event occured " + System.currentTimeMillis()%10000000 );
  // Only list indexes 0 and 1 update dur. Any other selection keeps the previous value.
  // This runs on every event from the field, not only on confirmed input: an emptied field changes
  // nothing.
  if (textfield1.getText().length() == 0) return;
  if (dropList1.getSelectedIndex() == 0) {
    // A decimal is cut to whole µs.
    dur2 = PApplet.parseInt(Float.parseFloat(textfield1.getText()));    
    // The width is rounded to tens: 305 becomes 310, 300 stays. Then 0.05*300 - 13 gives 2, which
    // matches the initial dur.
    dur2 = round(dur2/10.0f)*10;
    dur2 = PApplet.parseInt(0.05f*dur2 - 13);
    dur = String.valueOf(dur2);
  }
  else if (dropList1.getSelectedIndex() == 1) {
    // The result is truncated, so an entry of 1 gives 62.751 - 21.439 = 41.312, and 41 is sent.
    dur2 = PApplet.parseInt(62.751f*Float.parseFloat(textfield1.getText())-21.439f);
    dur = String.valueOf(dur2);
  }
  println("dur"+ dur  );
} //_CODE_:textfield1:601196:

public void textfield2_change1(GTextField source, GEvent event) { //_CODE_:textfield2:688736:
  println("textfield2 - GTextField event occured " + System.currentTimeMillis()%10000000 );
  if (textfield2.getText().length() == 0) return; // emptied: changes nothing
  // The text is parsed as a float and then truncated, so "49.9" sets frekvence to 49.
  frekvence = PApplet.parseInt(Float.parseFloat(textfield2.getText()));
   delaya = textfield2.getText();
  
  println(dur2);
  // Both operands are ints, so the division is an integer division. With frekvence 250 and dur2 2
  // this gives (62500 - 500)/250 = 248. The result is recomputed only here, so a width edited
  // after the frequency leaves delaya based on the old dur2.
  s =(62500-frekvence*dur2)/frekvence ; // Delay
  s=round(s);
  s=PApplet.parseInt(s);
  // s is a float, so the text carries a decimal: 248 becomes "248.0".
  delaya = String.valueOf(s); // Conversion from Float to String 
 println("delaya:" + delaya);
} //_CODE_:textfield2:688736:

public void textfield3_change1(GTextField source, GEvent event) { //_CODE_:textfield3:387948:
  println("textfield3 - GTextField event occured " + System.currentTimeMillis()%10000000 );
  if (textfield3.getText().length() == 0) return; // emptied: changes nothing
  cas = Float.parseFloat(textfield3.getText());   //Convert string to float
  // This uses frekvence as it stands now, so a later frequency change leaves num unchanged. If
  // list index 0 is selected, 40 at 30 Hz gives 40*30/10 = "120.0".
  if (dropList2.getSelectedIndex() == 0) {
  num =  String.valueOf(cas*frekvence/10.0f);
  }
  else if (dropList2.getSelectedIndex() == 1) {
  // With list index 1, the same entries give 40*30*6 = "7200.0". Any other index keeps the
  // previous num but still updates cas.
  num =  String.valueOf(cas*frekvence*6.0f);
  }
  println("num:" + num);
} //_CODE_:textfield3:387948:

public void option1_clicked1(GOption source, GEvent event) { //_CODE_:option1:325193:
  println("option1 - GOption event occured " + System.currentTimeMillis()%10000000 );
  // Each mode shows only its own slider, and both sliders write the same amp, which takes the
  // shown slider's value.
  mode = 'v';
  // The handler ignores both of its arguments and reads the slider directly.
  custom_slider1_change1(custom_slider1, GEvent.VALUE_CHANGING);
  custom_slider1.setVisible(true);
  custom_slider2.setVisible(false);
  label4.setText("Napětí [V]:");
  
} //_CODE_:option1:325193:

public void option2_clicked1(GOption source, GEvent event) { //_CODE_:option2:522639:
  println("option2 - GOption event occured " + System.currentTimeMillis()%10000000 );
  // This 'c' is sent in place of 'v' as the second byte of the program frame.
  mode = 'c';
  custom_slider2_change1(custom_slider2, GEvent.VALUE_CHANGING);
  custom_slider1.setVisible(false);
  custom_slider2.setVisible(true);
  label4.setText("Proud [mA]:");
} //_CODE_:option2:522639:

public void dropList1_click1(GDropList source, GEvent event) { //_CODE_:dropList1:222043:
  println("dropList1 - GDropList event occured " + System.currentTimeMillis()%10000000 );
} //_CODE_:dropList1:222043:

public void dropList2_click1(GDropList source, GEvent event) { //_CODE_:dropList2:895073:
  println("dropList2 - GDropList event occured " + System.currentTimeMillis()%10000000 );
} //_CODE_:dropList2:895073:



// Create all the GUI controls. 
public void createGUI(){
  G4P.messagesEnabled(false);
  G4P.setGlobalColorScheme(GCScheme.GOLD_SCHEME);
  G4P.setCursor(ARROW);
  if(frame != null)
    frame.setTitle("Stimulator 1.0");
  // Both sliders share one position; only the one for the current mode is visible.
  custom_slider1 = new GCustomSlider(this, 10, 202, 200, 60, "red_yellow18px");
  custom_slider1.setShowValue(true);
  custom_slider1.setShowLimits(true);
  // The arguments are the start value, then the low and high ends. Through the mapping in
  // custom_slider1_change1 the ends give amp values of about 13.836 and 241.707.
  custom_slider1.setLimits(18f, 3.5f, 35.0f);
  custom_slider1.setStickToTicks(false);
  custom_slider1.setNumberFormat(G4P.DECIMAL, 0);
  custom_slider1.setOpaque(true);
  custom_slider1.addEventHandler(this, "custom_slider1_change1");
  custom_slider2 = new GCustomSlider(this, 10, 202, 200, 60, "red_yellow18px");
  custom_slider2.setShowValue(true);
  custom_slider2.setShowLimits(true);
  custom_slider2.setLimits(5f, 10.0f, 100.0f);
  custom_slider2.setStickToTicks(false);
  custom_slider2.setNumberFormat(G4P.INTEGER, 0);
  custom_slider2.setOpaque(true);
  custom_slider2.addEventHandler(this, "custom_slider2_change1");
  // Hidden at start to match option1, which is selected below.
  custom_slider2.setVisible(false);
  button1 = new GButton(this, 390, 205, 80, 30);
  button1.setText("Start");
  button1.addEventHandler(this, "button1_click1");
  button2 = new GButton(this, 390, 241, 80, 30);
  button2.setText("Stop");
  button2.addEventHandler(this, "button2_click1");
  button3 = new GButton(this, 300, 241, 80, 30);
  button3.setText("Změna paramerů");
  button3.addEventHandler(this, "button3_click1");
  textfield1 = new GTextField(this, 102, 26, 50, 20, G4P.SCROLLBARS_NONE);
  // This default text is only a hint shown while the field is empty. The field's handler returns
  // early on empty text, so 300 is never parsed unless typed.
  textfield1.setDefaultText("300");
  textfield1.setOpaque(true);
  textfield1.addEventHandler(this, "textfield1_change1");
  textfield2 = new GTextField(this, 102, 55, 50, 20, G4P.SCROLLBARS_NONE);
  textfield2.setDefaultText("250");
  textfield2.setOpaque(true);
  textfield2.addEventHandler(this, "textfield2_change1");
  textfield3 = new GTextField(this, 102, 81, 50, 20, G4P.SCROLLBARS_NONE);
  textfield3.setDefaultText("40");
  textfield3.setOpaque(true);
  textfield3.addEventHandler(this, "textfield3_change1");
  label1 = new GLabel(this, 6, 27, 90, 20);
  label1.setTextAlign(GAlign.LEFT, GAlign.MIDDLE);
  label1.setText("Šířka impulzu:");
  label1.setOpaque(false);
  label2 = new GLabel(this, 6, 55, 90, 20);
  label2.setTextAlign(GAlign.LEFT, GAlign.MIDDLE);
  label2.setText("Frekvence:");
  label2.setOpaque(false);
  label3 = new GLabel(this, 5, 81, 100, 20);
  label3.setTextAlign(GAlign.LEFT, GAlign.MIDDLE);
  label3.setText("Doba stimulace:");
  label3.setOpaque(false);
  label4 = new GLabel(this, 4, 177, 90, 25);
  label4.setTextAlign(GAlign.LEFT, GAlign.MIDDLE);
  label4.setText("Napětí [V]:");
  label4.setOpaque(true);
  label5 = new GLabel(this, 156, 55, 20, 20);
  label5.setTextAlign(GAlign.LEFT, GAlign.MIDDLE);
  label5.setText("Hz");
  label5.setOpaque(false);
  dropList1 = new GDropList(this, 156, 28, 40, 50, 2);
  // The items are read from a sketch data file, and index 0 is selected. The width and duration
  // handlers branch on that index.
  dropList1.setItems(loadStrings("list_222043"), 0);
  dropList1.addEventHandler(this, "dropList1_click1");
  dropList2 = new GDropList(this, 156, 83, 40, 50, 2);
  dropList2.setItems(loadStrings("list_895073"), 0);
  dropList2.addEventHandler(this, "dropList2_click1");
  togGroup1 = new GToggleGroup();
  option1 = new GOption(this, 316, 21, 120, 20);
  option1.setTextAlign(GAlign.LEFT, GAlign.MIDDLE);
  option1.setText(" Napěťový zdroj");
  option1.setOpaque(false);
  option1.addEventHandler(this, "option1_clicked1");
  option2 = new GOption(this, 316, 45, 120, 20);
  option2.setTextAlign(GAlign.LEFT, GAlign.MIDDLE);
  option2.setText(" Proudový zdroj");
  option2.setOpaque(false);
  option2.addEventHandler(this, "option2_clicked1");
  togGroup1.addControl(option1);
  // The option is selected after it joins the group, so that the group tracks it. This matches the
  // starting mode 'v'.
  option1.setSelected(true);
  togGroup1.addControl(option2);
}

// Variable declarations 
GCustomSlider custom_slider1; 
GCustomSlider custom_slider2; 
GButton button1; 
GButton button2; 
GButton button3; 
GTextField textfield1; 
GTextField textfield2; 
GTextField textfield3; 
GLabel label1; 
GLabel label2; 
GLabel label3; 
GLabel label4; 
GLabel label5; 
GLabel label6; 
GDropList dropList1; 
GDropList dropList2; 
GToggleGroup togGroup1; 
GOption option1; 
GOption option2;

public static void main(String[] passedArgs) {
  // The passed arguments follow the sketch class name, which lets a port name given on the command
  // line reach args in setup.
  String[] appletArgs = { "stimulator_1_0" };
  if (passedArgs != null) {
    PApplet.main(concat(appletArgs, passedArgs));
  } else {
    PApplet.main(appletArgs);
  }
}

}
