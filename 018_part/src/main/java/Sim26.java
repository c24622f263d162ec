/*
 * An applet that draws two sine waves and their sum, and plays looping tones at the two
 * frequencies the user picks on two sliders. init starts a loader thread whose run loads the
 * images, builds the Start/Stop buttons and sliders, loads 26 audio clips and finally creates the
 * off-screen buffer. Until that buffer exists, paint shows a loading message and the mouse
 * handlers do nothing. Slider moves reach action, which updates a frequency and repaints. Start
 * locks the sliders and loops the clips for the current frequencies, and Stop undoes this.
 */
import com.maris.awt.Slider;
import com.maris.awt.zImageButton;
import com.maris.util.zUtil;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Container;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.net.MalformedURLException;
import java.net.URL;

public class Sim26 extends Applet implements Runnable { 

  protected Color m_stringColor=Color.black;
  protected Thread m_loadData=null;
  protected Graphics m_gr=null;
  private Graphics backGC=null;
  private Image backBuffer=null;

  protected int m_loadProgress=0;

  private Image m_bgImage=null;
  private Image m_sliderImage=null;
  private Image m_startImage=null;
  private Image m_stopImage=null;

  private zImageButton m_Stop=null;
  private zImageButton m_Start=null;
  private Slider m_sdWave1=null;
  private Slider m_sdWave2=null;

  /**
   * One clip per index 0..25; action maps a frequency f to index (f-400)>>>1.
   */
  private AudioClip m_audio[] = new AudioClip[13*2];
  private int appWidth, appHeight;

  private Font font12=null;

  /**
   * Start values in Hz; paint turns them into wave shapes and action turns them into clip indexes.
   */
  private double m_frWave1 = 400;
  private double m_frWave2 = 408;

  private int m_currAudio1 = 0;
  private int m_currAudio2 = 0;

  protected static final int m_lenSin=400;
  protected static final int m_amplSin=21;
  /**
   * paint uses k = pi*f/2000, so a wave repeats every 4000/f pixels: 10 px at 400 Hz.
   */
  protected static final int m_lenSemiwave=2000;

  protected static final int m_xOffsetWaves=75;
  protected static final int m_yOffsetWave1=36;
  protected static final int m_yOffsetWave2=36+57;
  protected static final int m_yOffsetWave3=36+133;

  private int xx[]=new int[m_lenSin];
  private int yy1[]=new int[m_lenSin];
  private int yy2[]=new int[m_lenSin];
  private int yy3[]=new int[m_lenSin];

  private String m_mediaBase=null;
  /**
   * Static, so every instance of this applet in the same class loader shares it; stopSound clears
   * it and the next Start sets it again.
   */
  private static boolean isActive = true;
  
  private synchronized void newBackBuffer()  {

    // If createImage returns null, backGC falls back to the on-screen graphics and paint keeps
    // showing the loading text.
    backBuffer = getParent().createImage(appWidth,appHeight);

    if (zUtil.sysIsMacOS() && zUtil.sysIsNetscape()) {
      font12=new Font("Arial",Font.PLAIN,11); }
    else font12=new Font("Arial",Font.PLAIN,12);

    if (backBuffer!=null) {
    backGC=backBuffer.getGraphics();
      backGC.setFont(font12); }
    else backGC=this.getGraphics();

  }

 public void playSound() { 
  Thread t = new Thread();
  t.start();
  try{ t.sleep(500);} catch(Exception e) {};
  t.stop();
  if (m_audio[m_currAudio1]!=null) m_audio[m_currAudio1].loop();
  if (m_audio[m_currAudio2]!=null) m_audio[m_currAudio2].loop();
}
  public void paint(Graphics gr) {

    if (backBuffer!=null && backGC!=null) {
      backGC.drawImage(m_bgImage,0,0,this);

      // Sampling sin(i*k) at pixels 0..399 gives, for 400 Hz and 408 Hz, periods of 10 and about
      // 9.8 pixels; their sum beats every 4000/8 = 500 pixels.
      double k1=(Math.PI)*m_frWave1/ (double) m_lenSemiwave;
      double k2=(Math.PI)*m_frWave2/ (double) m_lenSemiwave;
      int i=0;

      do {

        // Negated because screen y grows downward; each wave spans plus or minus 21 pixels, the
        // sum plus or minus 42.
        yy1[i] = -(int) Math.round(Math.sin(i*k1)*m_amplSin);
        yy2[i] = -(int) Math.round(Math.sin(i*k2)*m_amplSin);
        yy3[i] = yy1[i]+yy2[i];

        yy1[i] += m_yOffsetWave1;
        yy2[i] += m_yOffsetWave2;
        yy3[i] += m_yOffsetWave3;
      }
      while(++i<m_lenSin);

      backGC.setColor(Color.green.darker());
      zUtil.drawPolyline(backGC, xx, yy1, m_lenSin);

      backGC.setColor(Color.blue);
      zUtil.drawPolyline(backGC, xx, yy2, m_lenSin);

      backGC.setColor(Color.red);
      zUtil.drawPolyline(backGC, xx, yy3, m_lenSin);

      backGC.setColor(Color.black);

      // Displayed values are rounded, while action truncates when choosing a clip, so 407.6 shows
      // as 408.
      int freq1i=(int) Math.round(m_frWave1);
      int freq2i=(int) Math.round(m_frWave2);

      backGC.drawString(String.valueOf(freq1i),85,245);
      backGC.drawString(String.valueOf(freq2i),234,245);
      backGC.drawString(String.valueOf(Math.abs(freq1i-freq2i)),433,242);

      m_sdWave1.draw(backGC);
      m_sdWave2.draw(backGC);
      gr.drawImage(backBuffer,0,0,this);
 }
    else {
      gr.setColor(m_stringColor);
      String loadStr="Loading media";

      for (int i = 0; i < m_loadProgress; i++)
        loadStr += " .";
      gr.drawRect(0,0,appWidth - 1,appHeight - 1);
      gr.drawString(loadStr,20,20); }
  }

  protected boolean IsChangeCursor(zImageButton img,
                                 int mx,
                                 int my)
  {
    // The button test works in button-local coordinates, so the button origin is subtracted; the
    // slider variant below passes applet coordinates unchanged.
    Point tp=img.location();

    if ((img.isEnabled()) &&

        (img.inside(mx-tp.x,my-tp.y)))
      return(true);
    else return(false);
  }

  public boolean mouseUp(Event evt, int x, int y) {
    // Releasing the mouse goes through the same hover and cursor update as a move.
    return(mouseMove(evt,x,y));
  }

  protected boolean IsChangeCursor(Slider sd,int mx,int my) {
    if ((sd.isEnabled()) && (sd.inside(mx,my))) {
      return(true); }
    else return(false);
  }

  public void destroy()  {
    // Loading is waited for first, so run never reaches the fields cleared below.
    if (m_loadData != null) { try { m_loadData.join(); } catch (InterruptedException e) {} }
    removeAll();
    m_loadData=null;
    backGC=null;
    backBuffer=null;
    m_bgImage=null;
    m_sliderImage=null;
    m_startImage=null;
    m_stopImage=null;
    m_Stop=null;
    m_Start=null;
    m_sdWave1=null;
    m_sdWave2=null;
    if (m_audio[m_currAudio1]!=null)
        m_audio[m_currAudio1].stop();
    if (m_audio[m_currAudio2]!=null)
        m_audio[m_currAudio2].stop();
    int i=0;

    do {
      m_audio[i]=null;
      } while(++i<13*2);
    m_audio=null;

  }

  public void update(Graphics g)
  {
    paint(g);
  }

  public boolean action(Event evt, Object arg) {

    if ((m_Start == arg)) { 

        // Sliders stay locked while sound plays, so the frequencies cannot drift from the clips
        // that are looping.
        m_sdWave1.disable();
        m_sdWave2.disable();

        m_Start.disable();
	m_Stop.enable();

        // After stopSound has cleared the flag, Start opens another page in the "control" frame
        // instead of playing, and restores the flag only if the URL is valid.
        if (isActive!=true) {
           try {
              getAppletContext().showDocument(new URL(getDocumentBase(),"sim26_3.htm"), "control");
		isActive = true;
		}
		catch (MalformedURLException e) {}
		}
		
		else {

        // sound clips are spaced 2 Hz apart, starting at 400 Hz
        m_currAudio1=((int) m_frWave1-400)>>>1;
        m_currAudio2=((int) m_frWave2-400)>>>1;

        if (m_audio[m_currAudio1]!=null) m_audio[m_currAudio1].loop();
        if (m_audio[m_currAudio2]!=null) m_audio[m_currAudio2].loop();
		}
        repaint();
      }
    else {
      if ((m_Stop == arg)) {
        if (m_audio[m_currAudio1]!=null)
            m_audio[m_currAudio1].stop();
        if (m_audio[m_currAudio2]!=null)
            m_audio[m_currAudio2].stop();

        m_sdWave1.enable();
        m_sdWave2.enable();

        m_Stop.disable();
        m_Start.enable();

        repaint(); }
      else {
        if (m_sdWave1==arg) {
          // A slider event carries the slider itself as arg; its absolute position becomes the
          // frequency.
          m_frWave1=((Slider) arg).getAbsolutPosition();
          repaint(); }
        else {
          if (m_sdWave2==arg) {
            m_frWave2=((Slider) arg).getAbsolutPosition();
            repaint(); }
        }
      }
    }  // end else

    return(true);
  } // end action

  public boolean mouseDown(Event evt, int x, int y) {
    // backBuffer is assigned only in newBackBuffer, which run calls after building the sliders, so
    // a non-null buffer means they exist.
    if (backBuffer!=null) {
      m_sdWave1.mouseDown(x, y);
      m_sdWave2.mouseDown(x, y); }

    return(true);
  }

  public void run() {
    m_loadProgress=0;
    URL cb = getCodeBase();
    // Images come first because the button sizes below are read from them; each step bumps the
    // progress count and repaints the loading text.
    m_bgImage = zUtil.loadImage(this,cb,m_mediaBase+getParameter("file1"));
    m_loadProgress++;
    if (m_gr!=null) repaint();
    m_sliderImage = zUtil.loadImage(this,cb, m_mediaBase+getParameter("file2"));
    m_loadProgress++;
    if (m_gr!=null) repaint();
    m_startImage = zUtil.loadImage(this,cb,m_mediaBase+getParameter("file3"));
    m_loadProgress++;
    if (m_gr!=null) repaint();
    m_stopImage = zUtil.loadImage(this,cb,m_mediaBase+getParameter("file4"));

    m_loadProgress++;
    if (m_gr!=null) repaint();
    m_Start = new zImageButton(m_startImage);
    this.add(m_Start);
    // Button height is a quarter of its image height.
    m_Start.reshape(7,268,m_startImage.getWidth(this),m_startImage.getHeight(this)>>>2);

    // Buttons stay hidden until loading finishes, so they cannot be pressed before the buffer and
    // clips exist.
    m_Start.hide();
    m_Stop = new zImageButton(m_stopImage);
    this.add(m_Stop);
    m_Stop.reshape(106,268,m_stopImage.getWidth(this),m_stopImage.getHeight(this)>>>2);

    m_Stop.hide();
    m_sdWave1 = new Slider(m_sliderImage,10,257,142,257,25L,400,450,this);
    // Sliders start at the initial frequencies, so the first paint and the first Start agree.
    m_sdWave1.setAbsolutPosition(m_frWave1);
    m_sdWave1.show();

    m_sdWave2 = new Slider(m_sliderImage,159,257,291,257,25L,400,450,this);
    m_sdWave2.setAbsolutPosition(m_frWave2);
    m_sdWave2.show();

    int i=0;

    do {
      // Names run 400Hz.au, 402Hz.au ... 450Hz.au, matching the index formula in action.
      String fname=(400+(i<<1)) + "Hz.au";
      m_audio[i]=getAudioClip(cb,m_mediaBase +"sounds/"+fname);
      m_loadProgress++;
      if (m_gr!=null) repaint();
      } while(++i<13*2);

    // Created last; its existence is what switches paint and the mouse handlers from the loading
    // state to the live state.
    newBackBuffer();

    if (zUtil.sysIsMacOS()) try{ Thread.sleep(500);} catch(Exception e) {};

    repaint();

    m_Start.show();
    m_Stop.show();
    // Nothing is playing yet, so only Start is usable at first.
    m_Stop.disable();
  }

  public void stopSound() {

      // Stopping goes through action so buttons and sliders return to their stopped state, once
      // loading has built them; clearing isActive afterwards redirects the next Start.
      if (isActive) {
        if (backBuffer!=null) action(null, m_Stop);
        isActive = false;
       }
    }

  public void init()  {
	  
    // With no layout manager, the reshape calls in run decide where the buttons are placed.
    this.setLayout(null);

    appHeight=this.size().height;
    appWidth=this.size().width;

    // run only checks this for null before repainting.
    m_gr=this.getGraphics();

    String tmp=getParameter("background");
    Color c;
    if (tmp!=null) if ((c=zUtil.parseHTMLColor(tmp))!=null) {
      this.setBackground(c);
      // Text is drawn in the inverse of the background, so white gives black.
      m_stringColor = new Color(255-c.getRed(),255-c.getGreen(),255-c.getBlue()); }

    m_mediaBase=getParameter("mediabase");
    // Without the parameter, media paths resolve directly against the code base.
    if (m_mediaBase==null) m_mediaBase="";

    int i=0;

    do {
      xx[i] = i+m_xOffsetWaves;
      } while(++i<m_lenSin);

    m_loadData=new Thread(this);
    m_loadData.start();
  }

  public boolean mouseDrag(Event evt, int x, int y) {

    if (backBuffer!=null) {
      m_sdWave1.mouseDrag(x, y);
      m_sdWave2.mouseDrag(x, y); }

    return(true);
  }

  public boolean mouseMove(Event evt, int x, int y) {

    if (backBuffer!=null) {
      m_sdWave1.mouseMove(x, y);
      m_sdWave2.mouseMove(x, y);

      Container con=this.getParent();

      // The cursor is set only when the applet sits directly in a Frame.
      if (con instanceof Frame) {
        if ((IsChangeCursor(m_sdWave1,x,y)) ||
            (IsChangeCursor(m_sdWave2,x,y)) ||
            (IsChangeCursor(m_Start,x,y)) ||
            (IsChangeCursor(m_Stop,x,y)))
          ((Frame) con).setCursor(Frame.HAND_CURSOR);
        else ((Frame) con).setCursor(Frame.DEFAULT_CURSOR); }
    }

    return(true);
  }
}
