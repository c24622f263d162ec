/*
 * An applet that draws three charges centred on one point and shows the electric field they make.
 * The inner charge is a small dot, the middle one a circle, and the outer one a filled ring. Three
 * sliders set the charges. mouseDrag copies slider values into charge1..charge3, and mouseMove
 * records the pointer in xTest/yTest. The thread in run turns those into the field value E about
 * every 50 ms and calls repaint. paint then draws the background, the field lines, an arrow at the
 * pointer, and the sliders with their values. run sets the geometry fields once, before its loop,
 * and the paint methods read them.
 */
import com.maris.ACommon.ASlider;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

public class ASim30 extends Applet implements Runnable {
   /**
    * stop sets this to null and start replaces it, and the loop in run only continues while it
    * still refers to the running thread.
    */
   protected volatile Thread m_thread = null;
   protected Graphics m_offscreen_graphics = null;
   protected Image m_offscreen_image = null;
   protected int m_width, m_height;
   protected MediaTracker m_tracker;
   protected Image m_bkImage = null,
   m_sliderImage = null;
   protected ASlider m_slider1, m_slider2, m_slider3;

   /**
    * Charges are slider integers that run scales by 1e-6 into Q1..Q3. xTest and yTest stay -1
    * until the pointer first moves. x and y hold the pointer's offset from the centre, with y
    * positive upward.
    */
   int charge1 = 2, charge2 = 0, charge3 = 0,
   xTest, yTest, x1, x, y1, y, numLines1, numLines2, numLines3;
   /**
    * E is written by the animation thread in run and read by paintSim and paintVector during
    * painting.
    */
   double Q1, Q2, Q3, pi, R1, R2inner, R2outer, R3, E, rSq, r;
   public void init() {
      //Initialize the applet
      m_width = size().width;
      m_height = size().height;
      // The offscreen buffer is sized to the applet, so everything is composed there before update
      // copies it out.
      m_offscreen_image = createImage(m_width, m_height);
      m_tracker = new MediaTracker(this);
      if (m_offscreen_image == null) {
         System.out.println("Couldn't create offscreen graphics, exiting..."); //this is bad!
         System.exit( -1);
      } else {
         m_offscreen_graphics = m_offscreen_image.getGraphics();
      }
      // An optional prefix taken from the "mediabase" parameter is put in front of the file1 and
      // file2 names; if the parameter is absent, the names are used as given.
      String m_mediaBase = getParameter("mediabase");
      if (m_mediaBase == null) {
         m_mediaBase = "";
      }
      //load the background image
      m_bkImage = getImage(getCodeBase(), m_mediaBase + getParameter("file1"));
      //Checking to see if the loading was successful or not
      if (m_bkImage == null) {
         System.out.println("Couldn't find background image, exiting...");
         System.exit( -1);
      }

      m_sliderImage = getImage(getCodeBase(), m_mediaBase + getParameter("file2"));
      if (m_sliderImage == null) {
         System.out.println("Couldn't find slider image, exiting...");
         System.exit( -1);
      }
      //wait for all of the images to get loaded
      m_tracker.addImage(m_bkImage, 0);
      m_tracker.addImage(m_sliderImage, 1);

      // Blocks init until both tracked images have loaded, so the sliders and background are ready
      // before the first paint; an interruption simply ends the wait.
      try {
         m_tracker.waitForAll();
      } catch (InterruptedException e) {}

      //create the ASlider objects
      m_slider1 = new ASlider(m_sliderImage, 4, 286, 149, 12, -4, 4, 2);
      m_slider2 = new ASlider(m_sliderImage, 172, 286, 149, 12, -4, 4, 0);
      m_slider3 = new ASlider(m_sliderImage, 340, 286, 149, 12, -4, 4, 0);

   }

   public void run() {
      // Geometry is in pixels around the centre (250, 120): dot radius 4, circle radius 20, ring
      // from 40 to 50.
      pi = 3.141592654;
      xTest = -1;
      yTest = -1;
      R1 = 20;
      R2inner = 40;
      R2outer = 50;
      R3 = 4;
      x1 = 250;
      y1 = 120;
      while (m_thread == Thread.currentThread()) {
         Q1 = charge1 * 0.000001;
         Q2 = charge2 * 0.000001;
         Q3 = charge3 * 0.000001;
         // Each region gets four lines per unit of the charge it encloses; with charge1 = 2 and
         // charge3 = 0, numLines1 is 8 and numLines2 is 8.
         numLines1 = Math.abs(4 * (charge1 + charge3));
         numLines2 = Math.abs(4 * (charge2 + charge1 + charge3));
         numLines3 = Math.abs(4 * charge3);
         // E is only recomputed once the pointer has entered the applet; until then it keeps its
         // default of 0.
         if ( (xTest > -1) && (yTest > -1)) {
            x = xTest - x1;
            y = y1 - yTest;
            rSq = x * x + y * y;
            r = Math.sqrt(rSq);
            // The regions are: inside the circle, only the dot's charge counts. Up to the ring's
            // outer edge, the dot and circle count, but E is 0 inside the ring's material when the
            // ring is charged. Beyond the ring, all three charges count.
            if (r < R1) {
               if ( (charge3 != 0) && (r > 0.0)) {
                  // With 0.01 m per pixel, r in metres squared is rSq × 1e-4, so Coulomb's
                  // constant 8.99e9 becomes 8.99e13 when divided by rSq in pixels.
                  E = 8.99e13 * Q3 / rSq;
               } else {
                  E = 0;
               }
            } else if (r <= R2outer) {
               if ( (charge2 != 0) && (r > R2inner)) {
                  E = 0;
               } else {
                  E = 8.99e13 * (Q1 + Q3) / rSq;
               }
            } else if (r > R2outer) {
               // For example, charge1 = 2 and the others 0 at r = 100 px give 8.99e13 × 2e-6 /
               // 10000 = 17980 N/C.
               E = 8.99e13 * (Q1 + Q2 + Q3) / rSq;
            } else {
               E = 0;
            }

         }

         try {
            // The 50 ms pause gives roughly 20 updates per second; interrupt from stop cuts it
            // short.
            Thread.sleep(50);
         } catch (InterruptedException e) {}
         //update the screen
         repaint();
      }
   }

   public void start() {
      // Starts a thread only if none is running, so repeated start calls never create a second
      // loop.
      if (m_thread == null) {
         m_thread = new Thread(this);
         m_thread.start();
      }
   }

   public void stop() {
      if (m_thread != null) {
         // Clearing the field makes the loop condition in run fail, so the old thread exits after
         // its current pass.
         m_thread.interrupt();
         m_thread = null;
      }
   }

   public void update(Graphics g) {
      // Overriding update without clearing the screen, and copying a finished frame, avoids
      // flicker.
      if (m_offscreen_graphics != null) {
         //call paint method
         paint(m_offscreen_graphics);
         //copy the off screen image to the screen
         g.drawImage(m_offscreen_image, 0, 0, null);
      } else {
         System.out.println("Null graphics");
      }
   }

   public void paint(Graphics g) {
      // The background is drawn first each frame, which erases everything drawn in the previous
      // frame.
      g.drawImage(m_bkImage, 0, 0, null);
      paintSim(g);
      paintVector(g);
      m_slider1.paint(g);
      m_slider2.paint(g);
      m_slider3.paint(g);
      // Each slider's current value is printed just above it, 4 px in from its left edge.
      g.drawString(String.valueOf(m_slider1.getCurrentValue()),
                   m_slider1.getX() + 4, 280);
      g.drawString(String.valueOf(m_slider2.getCurrentValue()),
                   m_slider2.getX() + 4, 280);
      g.drawString(String.valueOf(m_slider3.getCurrentValue()),
                   m_slider3.getX() + 4, 280);
   }

   /**
    * Returning false leaves the event unconsumed under the AWT 1.0 event model.
    */
   public boolean mouseUp(Event event, int x, int y) {
      m_slider1.onMouseUp(x, y);
      m_slider2.onMouseUp(x, y);
      m_slider3.onMouseUp(x, y);

      return false;
   }

   public boolean mouseDown(Event event, int x, int y) {
      m_slider1.onMouseDown(x, y);
      m_slider2.onMouseDown(x, y);
      m_slider3.onMouseDown(x, y);

      return false;
   }

   public boolean mouseMove(Event event, int x, int y) {
      // Stores the pointer for the next pass of run and for paintVector.
      xTest = x;
      yTest = y;
      if ( (xTest >= 150) && (xTest <= 350) &&
          (yTest >= 20) && (yTest <= 220)) {
      }

      m_slider1.onMouseMove(x, y);
      m_slider2.onMouseMove(x, y);
      m_slider3.onMouseMove(x, y);

      return false;
   }

   public boolean mouseDrag(Event event, int x, int y) {
      // A charge changes only when its slider reports a drag; the next pass of run then rebuilds Q
      // values and line counts from it.
      if (m_slider1.onMouseDrag(x, y)) {
         charge1 = m_slider1.getCurrentValue();

      }
      if (m_slider2.onMouseDrag(x, y)) {
         charge2 = m_slider2.getCurrentValue();

      }
      if (m_slider3.onMouseDrag(x, y)) {
         charge3 = m_slider3.getCurrentValue();
      }
      return false;
   }

   /**
    * Keeps at most two digits after the decimal point, so "1.2345" becomes "1.23", while "0.5" and
    * "3" are returned unchanged.
    */
   public static String cutDouble(String number) {
      int i = number.indexOf(".");
      if (i == -1) {
         return number;
      }
      if (number.length() > i + 2) {
         return number.substring(0, i + 3);
      }
      return number;
   }

   public void paintSim(Graphics g) {
      double angle, arrow_angle = pi / 7, arrow_length = 8,
          dir, startRadius, endRadius, Y, X;
      int num;

      g.setColor(Color.green);
      // The ring is drawn as a green disc with a white disc over its centre, so only the band
      // between radii 40 and 50 stays green.
      if (charge2 != 0) {
         g.fillOval(x1 - (int) R2outer, y1 - (int) R2outer, 2 * (int) R2outer,
                    2 * (int) R2outer);
         g.setColor(Color.white);
         g.fillOval(x1 - (int) R2inner, y1 - (int) R2inner, 2 * (int) R2inner,
                    2 * (int) R2inner);
      }
      g.setColor(Color.blue);
      if (charge1 != 0) {
         g.drawOval(x1 - (int) R1, y1 - (int) R1, 2 * (int) R1, 2 * (int) R1);
      }
      g.setColor(Color.red);
      // The white mark on the dot is a plus sign for positive charge and a minus sign for
      // negative.
      if (charge3 != 0) {
         g.fillOval(x1 - (int) R3, y1 - (int) R3, 2 * (int) R3, 2 * (int) R3);
         g.setColor(Color.white);
         if (charge3 > 0) {
            g.drawLine(x1 - 3, y1, x1 + 3, y1);
            g.drawLine(x1, y1 - 3, x1, y1 + 3);
         }
         if (charge3 < 0) {
            g.drawLine(x1 - 3, y1, x1 + 3, y1);
         }
      }
      //Display text
      g.setColor(Color.black);

      String st1, st2, st3, st4;

      // The pointer offsets are converted at 0.01 m per pixel, so x = 123 is shown as "X = 1.23
      // m".
      st1 = Double.toString(0.01 * x);
      st1 = cutDouble(st1);
      st1 = "X = " + st1 + " m";

      st2 = Double.toString(0.01 * y);
      st2 = cutDouble(st2);
      st2 = "Y = " + st2 + " m";
      // The cast truncates toward zero, so a field of -17980.7 is shown as -17980.
      st3 = Integer.toString( (int) E);
      st4 = "E = " + st3 + " N/C";
      g.drawString(st1, 24, 200);
      g.drawString(st2, 24, 215);
      g.drawString(st4, 24, 230);
      //draw the field lines inside R3. Must have non zero charge.
      if (charge3 != 0) {
         // The lines end at the first charged boundary outward: the circle if charge1 is set,
         // otherwise the ring's inner edge, otherwise 100 px.
         startRadius = R3;
         endRadius = 100;
         if (charge2 != 0) {
            endRadius = R2inner;
         }
         if (charge1 != 0) {
            endRadius = R1;
         }
         for (num = 0; num < numLines3; num++) {
            // Lines are spread evenly around the full turn; 8 lines fall every 45 degrees.
            angle = num * 2.0 * pi / numLines3;
            g.drawLine(x1 + (int) (startRadius * Math.cos(angle)),
                       y1 - (int) (startRadius * Math.sin(angle)),
                       x1 + (int) (endRadius * Math.cos(angle)),
                       y1 - (int) (endRadius * Math.sin(angle)));
            //check the position, and draw the directional arrow
            X = x1 + ( (int) (0.5 * (startRadius + endRadius) * Math.cos(angle)));
            // By default the arrow sits halfway along the line, between startRadius and endRadius.
            Y = y1 - ( (int) (0.5 * (startRadius + endRadius) * Math.sin(angle)));
            if (charge3 > 0) {
               //Reverse the direction and draw slightly inside of the outer boundary
               if (charge1 != 0) {
                  X = x1 + ( (int) (endRadius * Math.cos(angle)));
                  Y = y1 - ( (int) (endRadius * Math.sin(angle)));
               }
               // Arrow barbs are drawn from X,Y at dir plus or minus arrow_angle. Adding pi sends
               // the barbs back toward the centre, so the head points outward for positive charge
               // and inward for negative.
               dir = angle + pi;
            } else {
               dir = angle;
            }
            angle = dir + arrow_angle;
            g.drawLine( (int) X, (int) Y,
                       (int) X + ( (int) (arrow_length * Math.cos(angle))),
                       (int) Y - ( (int) (arrow_length * Math.sin(angle))));
            angle = dir - arrow_angle;
            g.drawLine( (int) X, (int) Y,
                       (int) X + ( (int) (arrow_length * Math.cos(angle))),
                       (int) Y - ( (int) (arrow_length * Math.sin(angle))));
         }
      }

      //draw the field lines between R1 and R2
      if (charge1 != 0) {
         startRadius = R1;
         // Lines from the circle stop at the ring's inner edge if the ring is charged; otherwise
         // they run out to 100 px.
         endRadius = 100;
         if (charge2 != 0) {
            endRadius = R2inner;
         }

         for (num = 0; num < numLines1; num++) {
            angle = num * 2.0 * pi / numLines1;
            g.drawLine(x1 + (int) (startRadius * Math.cos(angle)),
                       y1 - (int) (startRadius * Math.sin(angle)),
                       x1 + (int) (endRadius * Math.cos(angle)),
                       y1 - (int) (endRadius * Math.sin(angle)));
            //check the position, and draw the directional arrow
            X = x1 + ( (int) (0.5 * (startRadius + endRadius) * Math.cos(angle)));
            Y = y1 - ( (int) (0.5 * (startRadius + endRadius) * Math.sin(angle)));
            // Direction depends on the total charge enclosed by the circle, charge1 + charge3, not
            // on charge1 alone.
            if (charge1 + charge3 > 0) {
               //Reverse the direction and draw slightly inside of the outer boundary
               if (charge2 != 0) {
                  X = x1 + ( (int) (endRadius * Math.cos(angle)));
                  Y = y1 - ( (int) (endRadius * Math.sin(angle)));
               }
               dir = angle + pi;
            } else {
               dir = angle;
            }
            angle = dir + arrow_angle;
            g.drawLine( (int) X, (int) Y,
                       (int) X + ( (int) (arrow_length * Math.cos(angle))),
                       (int) Y - ( (int) (arrow_length * Math.sin(angle))));
            angle = dir - arrow_angle;
            g.drawLine( (int) X, (int) Y,
                       (int) X + ( (int) (arrow_length * Math.cos(angle))),
                       (int) Y - ( (int) (arrow_length * Math.sin(angle))));
         }
      }

      //draw the field lines outside R2
      if (charge2 != 0) {
         // Lines outside the ring always run from its outer edge to 100 px.
         startRadius = R2outer;
         endRadius = 100;

         for (num = 0; num < numLines2; num++) {
            angle = num * 2.0 * pi / numLines2;
            g.drawLine(x1 + (int) (startRadius * Math.cos(angle)),
                       y1 - (int) (startRadius * Math.sin(angle)),
                       x1 + (int) (endRadius * Math.cos(angle)),
                       y1 - (int) (endRadius * Math.sin(angle)));
            //check the position, and draw the directional arrow
            X = x1 + ( (int) (0.5 * (startRadius + endRadius) * Math.cos(angle)));
            Y = y1 - ( (int) (0.5 * (startRadius + endRadius) * Math.sin(angle)));
            // Outside the ring, the sign of the sum of all three charges sets the arrow direction.
            if (charge1 + charge2 + charge3 > 0) {
               dir = angle + pi;
            } else {
               dir = angle;
            }
            angle = dir + arrow_angle;
            g.drawLine( (int) X, (int) Y,
                       (int) X + ( (int) (arrow_length * Math.cos(angle))),
                       (int) Y - ( (int) (arrow_length * Math.sin(angle))));
            angle = dir - arrow_angle;
            g.drawLine( (int) X, (int) Y,
                       (int) X + ( (int) (arrow_length * Math.cos(angle))),
                       (int) Y - ( (int) (arrow_length * Math.sin(angle))));
         }
      }
   }

   public void paintVector(Graphics g) {
      // The arrow shaft is 30 px long and centred on the pointer; radius / 2 is integer 15, and
      // each barb is 6 px at 30 degrees.
      int cl = 20, radius = 30, arrow_length = 6;
      int X, Y, x1 = 0, y1 = 0, x2 = 0, y2 = 0, xa = 0, ya = 0, xb = 0, yb = 0;
      double angle, COS, R, arrow_angle = 2 * Math.PI / 12;

      // The arrow is drawn only while the pointer is within 100 px of the centre along both axes.
      if ( (xTest >= 150) && (xTest <= 350) &&
          (yTest >= 20) && (yTest <= 220)) {
         // offset from the centre of the charges
         X = xTest - this.x1;
         Y = yTest - this.y1;
         R = Math.sqrt(X * X + Y * Y);
         COS = X / R;
         // Screen Y grows downward, so acos alone covers pointers above the centre. Below it, the
         // angle is mirrored: a pointer straight below gives COS = 0 and an angle of 3π/2.
         if (Y <= 0) {
            angle = Math.acos(COS);
         } else {
            angle = 2 * Math.PI - Math.acos(COS);
         }
         g.setColor(Color.gray);

         // For positive E the shaft runs from the centre side toward the far side, and the head,
         // at x2/y2, points away from the centre.
         if (E > 0) {
            x1 = xTest -
                (int) (radius / 2 * Math.cos(angle));
            y1 = yTest +
                (int) (radius / 2 * Math.sin(angle));
            x2 = xTest +
                (int) (radius / 2 * Math.cos(angle));
            y2 = yTest -
                (int) (radius / 2 * Math.sin(angle));
            xa = x2 - (int) (arrow_length * Math.cos(angle - arrow_angle));
            ya = y2 + (int) (arrow_length * Math.sin(angle - arrow_angle));
            xb = x2 - (int) (arrow_length * Math.cos(angle + arrow_angle));
            yb = y2 + (int) (arrow_length * Math.sin(angle + arrow_angle));
         } else if (E < 0) {
            x1 = xTest +
                (int) (radius / 2 * Math.cos(angle));
            y1 = yTest -
                (int) (radius / 2 * Math.sin(angle));
            x2 = xTest -
                (int) (radius / 2 * Math.cos(angle));
            y2 = yTest +
                (int) (radius / 2 * Math.sin(angle));
            xa = x2 + (int) (arrow_length * Math.cos(angle - arrow_angle));
            ya = y2 - (int) (arrow_length * Math.sin(angle - arrow_angle));
            xb = x2 + (int) (arrow_length * Math.cos(angle + arrow_angle));
            yb = y2 - (int) (arrow_length * Math.sin(angle + arrow_angle));
         }
         // A zero field draws no arrow at all; the endpoints left at 0 are never used.
         if (E != 0) {
            g.drawLine(x1, y1, x2, y2);
            g.drawLine(x2, y2, xa, ya);
            g.drawLine(x2, y2, xb, yb);
         }
         g.setColor(Color.black);
      }

   }
}
