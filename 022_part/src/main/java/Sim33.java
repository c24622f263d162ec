/*
 * Simulates a circuit of three bulbs on a 120-volt supply. A background thread loads six images
 * named by the file1 to file6 parameters and builds four image buttons, then shows m_turnOn and
 * m_swClose. The buttons work as two toggle pairs: each click hides one member of a pair and shows
 * the other. CalcState reads which members are visible and sets each bulb's voltage, current,
 * power and brightness level, and paint draws these values through a back buffer. Until that
 * buffer exists, paint shows a loading line instead and mouseMove does nothing.
 */
import com.maris.awt.zImageButton;
import com.maris.util.zUtil;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Container;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;

public class Sim33 extends Applet
   implements Runnable
{
   /**
    * Text colour for the readings and the loading line; init replaces it with the inverse of a
    * parseable background colour.
    */
   private Color m_stringColor = Color.black;

   /**
    * Loader thread. start creates it only while this is null, and it stays set after run returns,
    * so a later start reloads nothing unless stop cleared it while the thread was alive.
    */
   private Thread m_loadData;

   // Graphics context, back buffer for double buffer operations
   private Graphics m_gr = null;
   private Graphics backGC = null;
   private Image backBuffer = null;

   /**
    * Number of images loaded so far, from 0 to 6; paint appends one " ." per image to the loading
    * text.
    */
   private int m_loadProgress = 0;

   private Image m_bgImage = null;
   private Image m_turnOnImage = null;
   private Image m_turnOffImage = null;
   private Image m_openImage = null;
   private Image m_closeImage = null;
   private Image m_bulbImage = null;

   /**
    * After loading, exactly one button of each pair m_turnOn/m_turnOff and m_swOpen/m_swClose is
    * shown, and that visibility is the circuit state CalcState and paint read.
    */
   private zImageButton m_turnOn = null;
   private zImageButton m_turnOff = null;
   private zImageButton m_swOpen = null;
   private zImageButton m_swClose = null;

   private int appWidth;
   private int appHeight;

   private Font font12 = null;

   /**
    * Height of the bulb image in pixels, set once in run; it is static, so every instance shares
    * it.
    */
   private static int bulbSize = 0;
   /**
    * Bulb anchors: x is the left edge and y the vertical centre, because paint subtracts half of
    * bulbSize from y.
    */
   private static final Point sBulb1 = new Point(138,83);
   private static final Point sBulb2 = new Point(295,53);
   private static final Point sBulb3 = new Point(333,113);
   /**
    * Pivot of the switch blade; paint draws the blade to the EC end while m_swOpen shows and to
    * the EO end otherwise.
    */
   private static final int xSwitchB = 284;
   private static final int ySwitchB = 113;
   private static final int xSwitchEC = 255;
   private static final int ySwitchEC = 113;
   private static final int xSwitchEO = 260;
   private static final int ySwitchEO = 98;

   /**
    * Resistance of each bulb in ohms and supply voltage in volts.
    */
   private static final double R = 96.0;
   private static final double V = 120.0;

   /**
    * Volts, amps and watts for bulbs 1 to 3, drawn by paint as three table rows.
    */
   private double m_V1 = 0;
   private double m_I1 = 0;
   private double m_P1 = 0;
   private double m_V2 = 0;
   private double m_I2 = 0;
   private double m_P2 = 0;
   private double m_V3 = 0;
   private double m_I3 = 0;
   private double m_P3 = 0;

   /**
    * Fill colours indexed by brightness level 0 to 3; the same index selects the row of
    * m_bulbBeam.
    */
   private static final Color m_bulbColor[] = {
      new Color(198,198,198), new Color(255,145,118),
      new Color(255,195,61), new Color(255,255,0)
   };
   // Beam line segments (x1,y1,x2,y2 relative to the bulb) for each brightness level
   private static final int m_bulbBeam[][] = {
      null, { 0,-12,  5,-2,    36,-12,    30,-2 },
      { -5,-8,  2,0,    41,-8,    33,0,  0,-12,  5,-2,    36,-12,    30,-2 },
      { 6,-15,  10,-4,  29,-15,  25,-4,
      -5,-8,  2,0,    41,-8,    33,0,  0,-12,  5,-2,    36,-12,    30,-2 }
   };
   /**
    * Brightness levels set by CalcState; level 0 draws no beams, and levels 1, 2 and 3 draw 2, 4
    * and 6 segments.
    */
   private int m_bulb1Color = 0;
   private int m_bulb2Color = 0;
   private int m_bulb3Color = 0;

   /**
    * Prefix placed before each image parameter; init sets it to an empty string when the parameter
    * is absent.
    */
   private String m_mediaBase = null;

   /**
    * Called from run only after all four buttons exist. If createImage returns null, drawing falls
    * back to the applet's own screen graphics.
    */
   private synchronized void newBackBuffer()
   {
      backBuffer = getParent().createImage(appWidth,appHeight);

      if (zUtil.sysIsMacOS() && zUtil.sysIsNetscape())
         font12 = new Font("Arial",Font.PLAIN,11);
      else
         font12 = new Font("Arial",Font.PLAIN,12);

      if (backBuffer != null)
         backGC = backBuffer.getGraphics();
      else
         backGC = getGraphics();
      backGC.setFont(font12);
   }

   /**
    * Ends the loader only while it is still running, and clears the reference so the next start
    * launches a fresh load.
    */
   public void stop()
   {
      if(m_loadData != null && m_loadData.isAlive())
      {
         m_loadData.stop();
         m_loadData = null;
      }
   }

   /**
    * Builds the whole frame in the back buffer and then copies it to the screen with a single
    * drawImage.
    */
   public void paint(Graphics g)
   {
      if (backBuffer != null && backGC != null)
      {
         backGC.drawImage(m_bgImage,0,0,this);
         backGC.setColor(m_stringColor);
         backGC.drawString(zUtil.formatDouble(m_V1,2),166,244);
         backGC.drawString(zUtil.formatDouble(m_V2,2),166,262);
         backGC.drawString(zUtil.formatDouble(m_V3,2),166,280);
         backGC.drawString(zUtil.formatDouble(m_I1,2),256,244);
         backGC.drawString(zUtil.formatDouble(m_I2,2),256,262);
         backGC.drawString(zUtil.formatDouble(m_I3,2),256,280);
         backGC.drawString(zUtil.formatDouble(m_P1,2),342,244);
         backGC.drawString(zUtil.formatDouble(m_P2,2),342,262);
         backGC.drawString(zUtil.formatDouble(m_P3,2),342,280);

         backGC.setColor(Color.black);
         if (m_swOpen.isVisible())
            backGC.drawLine(xSwitchB,ySwitchB,xSwitchEC,ySwitchEC);
         else
            backGC.drawLine(xSwitchB,ySwitchB,xSwitchEO,ySwitchEO);

         // Example: with bulbSize 30 the offset is 15, so the top of bulb 1 is at 83 - 15 = 68.
         int bulbOffset = bulbSize >>> 1;
         int bulb1Pos = sBulb1.y - bulbOffset;
         int bulb2Pos = sBulb2.y - bulbOffset;
         int bulb3Pos = sBulb3.y - bulbOffset;

         // Each bulb gets its fill colour and beams first, and the bulb image is drawn over all
         // three fills afterwards.
         backGC.setColor(m_bulbColor[m_bulb1Color]);
         backGC.fillOval(sBulb1.x,bulb1Pos,
            bulbSize,bulbSize);
         drawBeams(m_bulb1Color,sBulb1.x,bulb1Pos);
         backGC.setColor(m_bulbColor[m_bulb2Color]);
         backGC.fillOval(sBulb2.x,bulb2Pos,
            bulbSize,bulbSize);
         drawBeams(m_bulb2Color,sBulb2.x,bulb2Pos);
         backGC.setColor(m_bulbColor[m_bulb3Color]);
         backGC.fillOval(sBulb3.x,bulb3Pos,
            bulbSize,bulbSize);
         drawBeams(m_bulb3Color,sBulb3.x,bulb3Pos);

         backGC.drawImage(m_bulbImage,sBulb1.x,bulb1Pos,this);
         backGC.drawImage(m_bulbImage,sBulb2.x,bulb2Pos,this);
         backGC.drawImage(m_bulbImage,sBulb3.x,bulb3Pos,this);

         g.drawImage(backBuffer,0,0,this);
      }
      else
      {
         // Shown until the back buffer exists; after three images the text reads "Loading media .
         // . .".
         String progress = "Loading media";
			
			int i;
			
         g.setColor(m_stringColor);
         for (i=0;i<m_loadProgress;i++)
            progress = progress + " .";
         g.drawRect(0,0,appWidth - 1,appHeight - 1);
         g.drawString(progress,20,20);
      }
   }

   /**
    * Converts applet coordinates to the button's own, because inside tests local coordinates; a
    * disabled button always gives false.
    */
   protected boolean IsChangeCursor(zImageButton button, int x, int y)
   {
      Point where = button.location();
		
		if (button.isEnabled())
			return button.inside(x - where.x,y - where.y);

      return false;
   }

   public void destroy()
   {
      // Loading is waited for first, so run never reaches the fields cleared below.
      if (m_loadData != null) { try { m_loadData.join(); } catch (InterruptedException e) {} }
      removeAll();
      m_stringColor = null;
      m_loadData = null;
      m_gr = null;
      backGC = null;
      backBuffer = null;
      m_bgImage = null;
      m_turnOnImage = null;
      m_turnOffImage = null;
      m_openImage = null;
      m_closeImage = null;
      m_bulbImage = null;
      m_turnOn = null;
      m_turnOff = null;
      m_swOpen = null;
      m_swClose = null;
   }

   /**
    * Skips the default background clear, because paint repaints the whole area from the back
    * buffer.
    */
   public void update(Graphics gr)
   {
      paint(gr);
   }

   /**
    * Reads the level's row four ints at a time as x1, y1, x2, y2, offset from the bulb's top-left
    * corner; a null row draws nothing.
    */
   private void drawBeams(int beamNo,int x,int y)
   {
      if (m_bulbBeam[beamNo] != null)
      {
         for(int i = 0;i < m_bulbBeam[beamNo].length;i += 4)
            backGC.drawLine(x + m_bulbBeam[beamNo][i],
               y + m_bulbBeam[beamNo][i + 1],
               x + m_bulbBeam[beamNo][i + 2],
               y + m_bulbBeam[beamNo][i + 3]);
      }
   }

   public void start()
   {
      if(m_loadData == null)
      {
         m_loadData = new Thread(this);
         m_loadData.start();
      }
   }

   /**
    * Each branch swaps the visible member of a pair, then calls CalcState before repaint so the
    * new values get drawn. The method returns true for every event, including events from no
    * button.
    */
   public boolean action(Event evt,Object obj)
   {
      if ( m_turnOn == obj )
      {
         m_turnOff.show();
         m_turnOn.hide();
         CalcState();
         repaint();
      }
      else if ( m_turnOff == obj )
      {
         m_turnOn.show();
         m_turnOff.hide();
         CalcState();
         repaint();
      }
      else if ( m_swOpen == obj )
      {
         m_swClose.show();
         m_swOpen.hide();
         CalcState();
         repaint();
      }
      else if ( m_swClose == obj )
      {
         m_swOpen.show();
         m_swClose.hide();
         CalcState();
         repaint();
      }
      return true;
   }
    
   /**
    * Loads the images in a fixed order; after each one the progress count rises, and a repaint
    * happens only when init obtained a graphics context.
    */
   public void run()
   {
      m_loadProgress = 0;
      m_bgImage = zUtil.loadImage(this,getCodeBase(),
         m_mediaBase + getParameter("file1"));
      m_loadProgress++;
      if(m_gr != null)
         repaint();

      m_turnOnImage = zUtil.loadImage(this,getCodeBase(),
         m_mediaBase + getParameter("file2"));
      m_loadProgress++;
      if(m_gr != null)
         repaint();

      m_turnOffImage = zUtil.loadImage(this,getCodeBase(),
         m_mediaBase + getParameter("file3"));
      m_loadProgress++;
      if(m_gr != null)
         repaint();

      m_openImage = zUtil.loadImage(this,getCodeBase(),
         m_mediaBase + getParameter("file4"));
      m_loadProgress++;
      if(m_gr != null)
         repaint();

      m_closeImage = zUtil.loadImage(this,getCodeBase(),
         m_mediaBase + getParameter("file5"));
      m_loadProgress++;
      if(m_gr != null)
         repaint();

      m_bulbImage = zUtil.loadImage(this,getCodeBase(),
         m_mediaBase + getParameter("file6"));
      m_loadProgress++;
      if(m_gr != null)
         repaint();

      // Must be set before paint uses the back buffer, because it fixes the bulb ovals and their
      // offsets.
      bulbSize = m_bulbImage.getHeight(this);

      // With the null layout, reshape places each button at fixed coordinates and a quarter of its
      // image height; for example, an 80-pixel image gives a 20-pixel button. Every button starts
      // hidden.
      m_turnOn = new zImageButton(m_turnOnImage);
      add(m_turnOn);

      m_turnOn.reshape(130,180,m_turnOnImage.getWidth(this),
         m_turnOnImage.getHeight(this) >>> 2);
      m_turnOn.hide();

      m_turnOff = new zImageButton(m_turnOffImage);
      add(m_turnOff);
      m_turnOff.reshape(130,180,m_turnOffImage.getWidth(this),
         m_turnOffImage.getHeight(this) >>> 2);
      m_turnOff.hide();

      m_swClose = new zImageButton(m_closeImage);
      add(m_swClose);
      m_swClose.reshape(280,180,m_closeImage.getWidth(this),
         m_closeImage.getHeight(this) >>> 2);
      m_swClose.hide();

      m_swOpen = new zImageButton(m_openImage);
      add(m_swOpen);
      m_swOpen.reshape(280,180,m_openImage.getWidth(this),
         m_openImage.getHeight(this) >>> 2);
      m_swOpen.hide();

      // From here backBuffer is non-null, which switches paint and mouseMove out of loading mode;
      // the buttons they read already exist.
      newBackBuffer();
      if (zUtil.sysIsMacOS())
      {
         try
         {
            Thread.sleep(500);
         }
         catch(Exception e)
         {
         }
      }

      repaint();

      // The starting state is power off with m_swClose showing, which matches the all-zero
      // readings, since CalcState has not run yet.
      m_turnOn.show();
      m_swClose.show();
   }
    
   public void init()
   {
      // The null layout lets the reshape calls in run fix the button positions; the size is read
      // once, for the back buffer and the loading border.
      setLayout(null);
    
      appHeight = size().height;
      appWidth = size().width;

      // Kept only so that run can tell whether a repaint is worthwhile.
      m_gr = getGraphics();

      String colorParam = getParameter("background");
      if(colorParam != null)
      {
         Color bg = zUtil.parseHTMLColor(colorParam);
         if(bg != null)
         {
            setBackground(bg);
            // The text colour is the inverse of the background, e.g. white gives black. Without a
            // parseable background it stays black.
            m_stringColor = new Color(255 - bg.getRed(),
                    255 - bg.getGreen(),
                    255 - bg.getBlue());
         }
      }

      m_mediaBase = getParameter("mediabase");
      if(m_mediaBase == null)
         m_mediaBase = "";
   }

   /**
    * Whether power is on is decided by m_turnOff being visible, and the layout is decided by
    * m_swClose being visible.
    */
   protected void CalcState()
   {
      if(m_turnOff.isVisible())
      {
         if (m_swClose.isVisible())
         {
            // Example: V1 = 96 × (120 / 192) = 60 V, I1 = 0.625 A, P1 = 37.5 W; bulbs 1 and 2
            // split the supply equally and bulb 3 gets nothing.
            m_V2 = m_V1 = R * (V /(R * 2));
            m_I2 = m_I1 = m_V1/R;
            m_P2 = m_P1 = m_I1 * m_V1;
            m_V3 = m_I3 = m_P3 = 0.0;
            m_bulb2Color = m_bulb1Color = 2;
            m_bulb3Color = 0;
         }
         else
         {
            // 1.5R is R in series with two R in parallel. Example: I1 = 120 / 144 ≈ 0.833 A, V1 =
            // 80 V, P1 ≈ 66.67 W, and bulbs 2 and 3 each get 40 V, ≈0.417 A and ≈16.67 W.
            m_I1 = V / (R * 1.5);
            m_V1 = m_I1 * R;
            m_P1 = m_I1 * m_V1;
            m_V3 = m_V2 = V - m_V1;
            m_I3 = m_I2 = m_V2/R;
            m_P3 = m_P2 = m_I2 * m_V2;
            m_bulb1Color = 3;
            m_bulb3Color = m_bulb2Color = 1;
         }
      }
      else
      {
         m_V1 = m_I1 = m_P1 = m_V2 = m_I2 = m_P2 = m_V3 = m_I3 = m_P3 = 0;
         m_bulb3Color = m_bulb2Color = m_bulb1Color = 0;
      }
   }

   public boolean mouseMove(Event evt,int x,int y)
   {
      // Acts only after loading, so the buttons exist, and changes the cursor only when the parent
      // is a Frame.
      if(backBuffer != null)
      {
         Container parent = getParent();

         if(parent instanceof Frame)
         {
            if (IsChangeCursor(m_turnOn,x,y) ||
               IsChangeCursor(m_turnOff,x,y) ||
               IsChangeCursor(m_swOpen,x,y) ||
               IsChangeCursor(m_swClose,x,y))
               ((Frame)parent).setCursor(Frame.HAND_CURSOR);
            else
               ((Frame)parent).setCursor(Frame.DEFAULT_CURSOR);
         }
      }

      return true;
   }
}
