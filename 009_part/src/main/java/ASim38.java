/*
 * Computes and shows the magnetic field of a stack of seven circular current loops as a grid of
 * shaded arrows drawn between coil images, plus a live field arrow and readout at the mouse
 * pointer. init loads fifteen images and builds two sliders (current and separation) and a radio
 * group (coil radius). While m_progress is true, a background thread calls calculate every 100 ms.
 * Each call fills part of the arrow and field tables for every current and separation, returns
 * whenever the percent counter changes so paint can draw a progress bar, and resumes later from
 * the loop indices saved in S1 to S4. Once calculate sets m_progress false, paint and the mouse
 * handlers switch to looking up arrows by current1+4 and separation-5, while calcMouse recomputes
 * the field at the pointer directly.
 */
import com.maris.ACommon.ARbGroup;
import com.maris.ACommon.ASlider;
import com.maris.util.zUtil;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

public class ASim38 extends Applet implements Runnable{
  /**
   * Created by start and cleared by stop; the null check in start keeps at most one worker running
   * run at a time.
   */
  protected	Thread m_thread=null;	 
  /**
   * Offscreen buffer, the same size as the applet; update draws each frame here and then copies it
   * to the screen in one call.
   */
  protected Graphics m_offscreen_graphics=null;  
  protected Image		 m_offscreen_image=null;  
  protected int m_width;
  protected int m_height;
  protected MediaTracker m_tracker;
  protected Image m_bkImage=null;
  protected Image m_sliderImage=null;
  protected Image m_ellipseImage1=null;
  protected Image m_ellipseImage2=null;
  protected Image m_ellipseImage3=null;
  protected Image m_ellipseImage4=null;
  protected Image m_ringImage1=null;
  protected Image m_ringImage2=null;
  protected Image m_ellipseImage1b=null;
  protected Image m_ellipseImage2b=null;
  protected Image m_ellipseImage3b=null;
  protected Image m_ellipseImage4b=null;
  protected Image m_ringImage1b=null;
  protected Image m_ringImage2b=null;
  protected Image m_rbImage=null;
  protected ASlider m_slider1;
  protected ASlider m_slider2;
  protected ARbGroup m_rb_group;
  
  /**
   * x1,y1 are the coil centre in field coordinates (200,300). xTest,yTest hold the current grid
   * point and xMouse,yMouse the pointer in field coordinates. separation is the pixel gap between
   * neighbouring loops, and calculate overwrites it while it runs.
   */
  int current1=2,xTest,yTest,xMouse,yMouse,x1,x2,y1,y2,Lx,Ly,coilRadius,numCoils,separation;
	double I1,force,pi,sep,Bx,By,Bx1,By1,B,B1,rSq,rCube,vectorLength;
	/**
	 * Indexed [column 0..19][row 0..13][current index 0..8 for currents -4..4][separation index
	 * 0..15 for separations 5..20]; the values are half arrow lengths in pixels, LenX/LenY for the
	 * radius 60 coil and LenX1/LenY1 for the radius 25 coil.
	 */
	int LenX[][][][]=new int[20][14][9][16],LenY[][][][]=new int[20][14][9][16],LenX1[][][][]=new int[20][14][9][16],
		LenY1[][][][]=new int[20][14][9][16];
	Color m_color[][][][]=new Color[20][14][9][16];
	/**
	 * Field magnitudes; calculate writes only columns 0..9 and rows 0..6, and the colour pass
	 * mirrors them into the other three quadrants.
	 */
	double m_B[][][][]=new double[20][14][9][16];
	Color m_color1[][][][]=new Color[20][14][9][16];
	double m_B1[][][][]=new double[20][14][9][16];					
	protected int coil_index=0;
	/**
	 * Screen position of the coil centre, which is field (200,300) shifted by +50 in x and -120 in
	 * y, the same offsets paintMagneticLines adds to grid points.
	 */
	protected int m_vec_x,m_vec_y,m_x_c=250,m_y_c=180;
	Color m_color_black;
	Color m_color_white;
	Color m_color_green;
	/**
	 * Start values chosen so the first computed B replaces both extremes.
	 */
	double Bmax=-10000000000.,Bmin=10000000000.;
	double Bmax1=-10000000000.,Bmin1=10000000000.;
	double Bcur;
	/**
	 * Written by the calculation thread and read by paint and the mouse handlers on the AWT
	 * thread, so it is volatile.
	 */
	protected volatile boolean m_progress=true;
	protected int m_percent=0;
	/**
	 * Counts computed grid cells; calculate turns it into m_percent for the progress bar.
	 */
	protected int m_ticker=0;
	protected int m_mouse_x,m_mouse_y;
  
	public void init(){
		m_color_black=new Color(0,0,0);
		m_color_white=new Color(255,255,255);
		m_color_green=new Color(0,255,0);
		separation=10;x1=200;y1=300;coilRadius=60;
		pi=3.141592654;
		numCoils=7;
		xMouse=-1;yMouse=-1;
		vectorLength=9.;
		
		// The offscreen image matches the applet size so update can copy it at 0,0 in one call.
		m_width = size().width;
		m_height = size().height;
		m_offscreen_image=createImage(m_width,m_height);
		String m_mediaBase;
		m_tracker=new MediaTracker(this);

		if (m_offscreen_image==null){
			System.out.println("Couldn't create offscreen graphics, exiting...");
			System.exit(-1);
		}

    m_offscreen_graphics=m_offscreen_image.getGraphics();
  
    // Each fileN parameter is appended to this prefix and resolved against the code base; with no
    // mediabase parameter the prefix is empty.
    m_mediaBase=getParameter("mediabase");
    if (m_mediaBase==null) m_mediaBase="";
  
    m_bkImage=getImage(getCodeBase(),m_mediaBase+getParameter("file1"));
    if (m_bkImage==null){
      System.out.println("Couldn't find background image, exiting...");
      System.exit(-1);
    }
	
    m_sliderImage=getImage(getCodeBase(),m_mediaBase+getParameter("file2"));
    if (m_sliderImage==null){
      System.out.println("Couldn't find slider image, exiting...");
      System.exit(-1);
    }
		
    m_ellipseImage1=getImage(getCodeBase(),m_mediaBase+getParameter("file3"));
    if (m_ellipseImage1==null){
      System.out.println("Couldn't find slider image, exiting...");
      System.exit(-1);
    }
		
    m_ellipseImage2=getImage(getCodeBase(),m_mediaBase+getParameter("file4"));
    if (m_ellipseImage2==null){
      System.out.println("Couldn't find slider image, exiting...");
      System.exit(-1);
    }
		
    m_ellipseImage3=getImage(getCodeBase(),m_mediaBase+getParameter("file5"));
    if (m_ellipseImage3==null){
      System.out.println("Couldn't find slider image, exiting...");
      System.exit(-1);
    }
		
    m_ellipseImage4=getImage(getCodeBase(),m_mediaBase+getParameter("file6"));
    if (m_ellipseImage4==null){
      System.out.println("Couldn't find slider image, exiting...");
      System.exit(-1);
    }
		
    m_ringImage1=getImage(getCodeBase(),m_mediaBase+getParameter("file7"));
    if (m_ringImage1==null){
      System.out.println("Couldn't find slider image, exiting...");
      System.exit(-1);
    }
		
    m_ringImage2=getImage(getCodeBase(),m_mediaBase+getParameter("file8"));
    if (m_ringImage2==null){
      System.out.println("Couldn't find slider image, exiting...");
      System.exit(-1);
    }
    
    m_ellipseImage1b=getImage(getCodeBase(),m_mediaBase+getParameter("file9"));
    if (m_ellipseImage1b==null){
      System.out.println("Couldn't find slider image, exiting...");
      System.exit(-1);
    }
		
    m_ellipseImage2b=getImage(getCodeBase(),m_mediaBase+getParameter("file10"));
    if (m_ellipseImage2b==null){
      System.out.println("Couldn't find slider image, exiting...");
      System.exit(-1);
    }
		
    m_ellipseImage3b=getImage(getCodeBase(),m_mediaBase+getParameter("file11"));
    if (m_ellipseImage3b==null){
      System.out.println("Couldn't find slider image, exiting...");
      System.exit(-1);
    }
		
    m_ellipseImage4b=getImage(getCodeBase(),m_mediaBase+getParameter("file12"));
    if (m_ellipseImage4b==null){
      System.out.println("Couldn't find slider image, exiting...");
      System.exit(-1);
    }
		
    m_ringImage1b=getImage(getCodeBase(),m_mediaBase+getParameter("file13"));
    if (m_ringImage1b==null){
      System.out.println("Couldn't find slider image, exiting...");
      System.exit(-1);
    }
		
    m_ringImage2b=getImage(getCodeBase(),m_mediaBase+getParameter("file14"));
    if (m_ringImage2b==null){
      System.out.println("Couldn't find slider image, exiting...");
      System.exit(-1);
    }
    
    
    	if ((m_rbImage=getImage(getCodeBase(),m_mediaBase+getParameter("file15")))==
				null){
			System.out.println("Couldn't find radio button image, exiting...");
			System.exit(-1);	
		}
    
		
    
    
    // Each image gets its own tracker id. waitForAll blocks until all are loaded, so paint later
    // reads real widths and heights from getWidth and getHeight. An interrupt is ignored and init
    // carries on.
    m_tracker.addImage(m_bkImage,0);
    m_tracker.addImage(m_sliderImage,1);
    m_tracker.addImage(m_ellipseImage1,2);
    m_tracker.addImage(m_ellipseImage2,3);
    m_tracker.addImage(m_ellipseImage3,4);
    m_tracker.addImage(m_ellipseImage4,5);
    m_tracker.addImage(m_ringImage1,6);
	m_tracker.addImage(m_ringImage2,7);
    m_tracker.addImage(m_ellipseImage1b,8);
    m_tracker.addImage(m_ellipseImage2b,9);
    m_tracker.addImage(m_ellipseImage3b,10);
    m_tracker.addImage(m_ellipseImage4b,11);
    m_tracker.addImage(m_ringImage1b,12);
	m_tracker.addImage(m_ringImage2b,13);
    m_tracker.addImage(m_rbImage,14);
		
    try {
      m_tracker.waitForAll();
    } catch (InterruptedException e){
    }

  					
  		// The sliders are built only after loading because they take the slider image.
  		m_slider1=new ASlider(m_sliderImage,4,357,149,12,-4,4,2);
  		m_slider2=new ASlider(m_sliderImage,4,386,149,12,5,15,10);
  		m_rb_group=new ARbGroup(m_rbImage,375,338,13,20,2,0,1);
	
	}

  	/**
  	 * Loops forever. On each 100 ms tick it runs one slice of calculate while m_progress is true,
  	 * and it repaints on every tick both during and after the precalculation.
  	 */
  	public void run() {	
  		
  		while (true) {
      
      if (m_progress){
        calculate();
      }

  			try { Thread.sleep(100);}
  			catch (InterruptedException e){}
  			repaint();
  		}	
  	}
  
	/**
	 * The null check means a repeated start does not spawn a second thread.
	 */
	public void start(){
	
  		if (m_thread==null){
    		m_thread=new Thread(this);
    		m_thread.start();
  		}
	}
  
	public void stop(){
	 
  		if (m_thread!=null){
    		m_thread.stop();
    		m_thread=null;
  		}
	}
  
	/**
	 * Overrides update so each frame is drawn into the offscreen image and copied in a single
	 * drawImage, instead of clearing the screen first.
	 */
	public void update(Graphics g){
		
  		if (m_offscreen_graphics!=null){
    		paint(m_offscreen_graphics);
    		g.drawImage(m_offscreen_image,0,0,null);
  		}  
	}
	
	public void paint(Graphics g){
	
		// While the tables are incomplete, only the progress bar is drawn.
		if (m_progress){paintProgress(g,m_percent);return;} 
  
    g.drawImage(m_bkImage,0,0,null);
    	
		//coils drawn beneath the field arrows, positive current
			if (current1>0){
				// A radius of 60 selects the large image set placed at m_x_c-60; any other value
				// uses the small set at m_x_c-25.
				if (coilRadius == 60){
						// For positive current the top coil uses m_ellipseImage1, the bottom coil
						// uses m_ringImage1 and the numCoils-2 coils between are plain rings. The
						// rectangles are sized from m_ellipseImage1.
						zUtil.drawImage(g,m_ellipseImage1, 
						m_x_c-60,
						(m_y_c-60)-(numCoils/2)*separation,
						(m_x_c-60)+m_ellipseImage1.getWidth(null),
						(m_y_c-60)-(numCoils/2)*separation+m_ellipseImage1.getHeight(null),
						0,0, 
						m_ellipseImage1.getWidth(null),
				        m_ellipseImage1.getHeight(null));
					zUtil.drawImage(g,m_ringImage1,
						m_x_c-60,
						(m_y_c-60)+(numCoils/2)*separation,
						(m_x_c-60)+m_ellipseImage1.getWidth(null),
						(m_y_c-60)+(numCoils/2)*separation+m_ellipseImage1.getHeight(null),
						0,0,
						m_ellipseImage1.getWidth(null),
				        m_ellipseImage1.getHeight(null));
	    			// count+1 skips the top slot, which is already drawn, and the last count,
	    			// numCoils-3, lands one slot above the bottom coil.
	    			for (int count=0; count<numCoils-2;++count){	    	
					g.drawImage(m_ringImage1,m_x_c-60,(m_y_c-60)-(numCoils/2)*separation+(separation*(count+1)),null);	    
					}
				}
				else {
					zUtil.drawImage(g,m_ellipseImage3,
						m_x_c-25,
						(m_y_c-25)-(numCoils/2)*separation,
						(m_x_c-25)+m_ellipseImage3.getWidth(null),
						(m_y_c-25)-(numCoils/2)*separation+m_ellipseImage3.getHeight(null), 0,0, 
						m_ellipseImage3.getWidth(null),
				        m_ellipseImage3.getHeight(null));
					zUtil.drawImage(g,m_ringImage2,
						m_x_c-25,
						(m_y_c-25)+(numCoils/2)*separation,
						(m_x_c-25)+m_ellipseImage3.getWidth(null),
						(m_y_c-25)+(numCoils/2)*separation+m_ellipseImage3.getHeight(null), 0,0,
						m_ellipseImage3.getWidth(null),
				        m_ellipseImage3.getHeight(null));
	    			for (int count=0; count<numCoils-2;++count){	    	
					g.drawImage(m_ringImage2,m_x_c-25,(m_y_c-25)-(numCoils/2)*separation+(separation*(count+1)),null);
					}
				}
	 		}
//coils drawn beneath the field arrows, negative current
			if (current1<0){
				if (coilRadius == 60){
					zUtil.drawImage(g,m_ellipseImage2, 
						m_x_c-60,
						(m_y_c-60)-(numCoils/2)*separation,
						(m_x_c-60)+m_ellipseImage1.getWidth(null),
						(m_y_c-60)-(numCoils/2)*separation+m_ellipseImage1.getHeight(null), 0,0,
						m_ellipseImage1.getWidth(null),
				        m_ellipseImage1.getHeight(null));
					zUtil.drawImage(g,m_ringImage1,
						m_x_c-60,
						(m_y_c-60)+(numCoils/2)*separation,
						(m_x_c-60)+m_ellipseImage1.getWidth(null),
						(m_y_c-60)+(numCoils/2)*separation+m_ellipseImage1.getHeight(null), 0,0,
						m_ellipseImage1.getWidth(null),
				        m_ellipseImage1.getHeight(null));
					for (int count=0; count<numCoils-2;++count){
					g.drawImage(m_ringImage1,m_x_c-60,
						(m_y_c-60)-(numCoils/2)*separation+(separation*(count+1)),null);	 
					}
				}
			else{
					zUtil.drawImage(g,m_ellipseImage4,
						m_x_c-25,
						(m_y_c-25)-(numCoils/2)*separation,
						(m_x_c-25)+m_ellipseImage3.getWidth(null),
						(m_y_c-25)-(numCoils/2)*separation+m_ellipseImage3.getHeight(null), 0,0,
						m_ellipseImage3.getWidth(null),
				        m_ellipseImage3.getHeight(null));    
					zUtil.drawImage(g,m_ringImage2,
						m_x_c-25,
						(m_y_c-25)+(numCoils/2)*separation,
						(m_x_c-25)+m_ellipseImage3.getWidth(null),
						(m_y_c-25)+(numCoils/2)*separation+m_ellipseImage3.getHeight(null), 0,0,
						m_ellipseImage3.getWidth(null),
				        m_ellipseImage3.getHeight(null));
					for (int count=0; count<numCoils-2;++count){
					g.drawImage(m_ringImage2,m_x_c-25,
						(m_y_c-25)-(numCoils/2)*separation+(separation*(count+1)),null);	    
					}
				}
	 		}
//coils drawn beneath the field arrows, no current
			if (current1==0){
				if (coilRadius == 60){
					for (int count=0; count<numCoils;++count){
					g.drawImage(m_ringImage1,m_x_c-60,
						(m_y_c-60)-(numCoils/2)*separation+(separation*count),null);	 
					}
				}
				else{
					for (int count=0; count<numCoils;++count){
					g.drawImage(m_ringImage2,m_x_c-25,
						(m_y_c-25)-(numCoils/2)*separation+(separation*count),null);	  
					}
				}
	 		}
//
		paintMagneticLines(g);
//coils drawn over the field arrows, positive current
			if (current1>0){
				if (coilRadius == 60){
					zUtil.drawImage(g,m_ringImage1b,
						m_x_c-60,
						((m_y_c-60)-(numCoils/2)*separation)+
							m_ellipseImage1.getHeight(null),
						(m_x_c-60)+m_ellipseImage1.getWidth(null),
						((m_y_c-60)-(numCoils/2)*separation)+
						(2*m_ellipseImage1.getHeight(null)), 0,0,
						m_ellipseImage1.getWidth(null),
				        m_ellipseImage1.getHeight(null));
					zUtil.drawImage(g,m_ellipseImage1b,
						m_x_c-60,
						((m_y_c-60)+(numCoils/2)*separation)+
							m_ellipseImage1.getHeight(null),
						(m_x_c-60)+m_ellipseImage1.getWidth(null),
						((m_y_c-60)+(numCoils/2)*separation)+
						(2*m_ellipseImage1.getHeight(null)),0,0,
						m_ellipseImage1.getWidth(null),
				        m_ellipseImage1.getHeight(null));
					for (int count=0; count<numCoils-2;++count){
					g.drawImage(m_ringImage1b,m_x_c-60,
						((m_y_c-60)-(numCoils/2)*separation)+(separation*(count+1))+
						  m_ellipseImage1.getHeight(null),null);	    
					}
				}
				else {
					zUtil.drawImage(g,m_ringImage2b,
						m_x_c-25,
						((m_y_c-25)-(numCoils/2)*separation)+
							m_ellipseImage3.getHeight(null),
						(m_x_c-25)+m_ellipseImage3.getWidth(null),
						((m_y_c-25)-(numCoils/2)*separation)+
							(2*m_ellipseImage3.getHeight(null)),0,0,
						m_ellipseImage3.getWidth(null),
				        m_ellipseImage3.getHeight(null));
					zUtil.drawImage(g,m_ellipseImage3b,
						m_x_c-25,
						((m_y_c-25)+(numCoils/2)*separation)+
							m_ellipseImage3.getHeight(null),
						(m_x_c-25)+m_ellipseImage3.getWidth(null),
						((m_y_c-25)+(numCoils/2)*separation)+
							(2*m_ellipseImage3.getHeight(null)),0,0,
						m_ellipseImage3.getWidth(null),
				        m_ellipseImage3.getHeight(null));
					for (int count=0; count<numCoils-2;++count){
					g.drawImage(m_ringImage2b,m_x_c-25,
						((m_y_c-25)-(numCoils/2)*separation)+(separation*(count+1))+
							m_ellipseImage3.getHeight(null),null);
					}
				}
	 		}
//coils drawn over the field arrows, negative current
			if (current1<0){
				if (coilRadius == 60){
					zUtil.drawImage(g,m_ringImage1b, 
						m_x_c-60,
						((m_y_c-60)-(numCoils/2)*separation)+
							m_ellipseImage1.getHeight(null),
						(m_x_c-60)+m_ellipseImage1.getWidth(null),
						((m_y_c-60)-(numCoils/2)*separation)+
							(2*m_ellipseImage1.getHeight(null)),0,0,
						m_ellipseImage1.getWidth(null),
				        m_ellipseImage1.getHeight(null));
					zUtil.drawImage(g,m_ellipseImage2b,
						m_x_c-60,
						((m_y_c-60)+(numCoils/2)*separation)+
							m_ellipseImage1.getHeight(null),
						(m_x_c-60)+m_ellipseImage1.getWidth(null),
						((m_y_c-60)+(numCoils/2)*separation)+
							(2*m_ellipseImage1.getHeight(null)), 0,0,
						m_ellipseImage1.getWidth(null),
				        m_ellipseImage1.getHeight(null));
					for (int count=0; count<numCoils-2;++count){
					g.drawImage(m_ringImage1b,m_x_c-60,
						((m_y_c-60)-(numCoils/2)*separation)+(separation*(count+1))+
							m_ellipseImage1.getHeight(null),null);	 
					}
				}
			else{
					zUtil.drawImage(g,m_ringImage2b,
						m_x_c-25,
						((m_y_c-25)-(numCoils/2)*separation)+
							m_ellipseImage3.getHeight(null),
						(m_x_c-25)+m_ellipseImage3.getWidth(null),
						((m_y_c-25)-(numCoils/2)*separation)+
							(2*m_ellipseImage3.getHeight(null)), 0,0,
						m_ellipseImage3.getWidth(null),
				        m_ellipseImage3.getHeight(null));    
					zUtil.drawImage(g,m_ellipseImage4b,
						m_x_c-25,
						((m_y_c-25)+(numCoils/2)*separation)+
							m_ellipseImage3.getHeight(null),
						(m_x_c-25)+m_ellipseImage3.getWidth(null),
						((m_y_c-25)+(numCoils/2)*separation)+
						(2*m_ellipseImage3.getHeight(null)), 0,0,
						m_ellipseImage3.getWidth(null),
				        m_ellipseImage3.getHeight(null));
					for (int count=0; count<numCoils-2;++count){
					g.drawImage(m_ringImage2b,m_x_c-25,
						((m_y_c-25)-(numCoils/2)*separation)+(separation*(count+1))+
							m_ellipseImage3.getHeight(null),null);	    
					}
				}
	 		}
//coils drawn over the field arrows, no current
			if (current1==0){
				if (coilRadius == 60){
					for (int count=0; count<numCoils;++count){
					g.drawImage(m_ringImage1b,m_x_c-60,
						((m_y_c-60)-(numCoils/2)*separation)+
							(separation*count)+
							m_ellipseImage1.getHeight(null),null);	 
					}
				}
				else{
					for (int count=0; count<numCoils;++count){
					g.drawImage(m_ringImage2b,m_x_c-25,
						((m_y_c-25)-(numCoils/2)*separation)+(separation*count)+
							m_ellipseImage3.getHeight(null),null);	  
					}
				}
	 		}


		// The pointer arrow, sliders, labels and radio buttons are drawn last so nothing covers
		// them.
		paintVector(g);
		m_slider1.paint(g);
    m_slider2.paint(g);
    // Each slider's value is printed just above it.
    g.drawString(String.valueOf(m_slider1.getCurrentValue()),
    	m_slider1.getX()+4,350); 
    g.drawString(String.valueOf(m_slider2.getCurrentValue()),
    	m_slider2.getX()+4,379);
    g.setColor(m_color_black);	
    g.drawRect(40,20,418,310);
    g.drawString("Current (A)",175,363);
    g.drawString("Separation (cm)",175,393);
    g.drawString("Coil radius = 60 cm",395,350);
    g.drawString("Coil radius = 25 cm",395,370);
	m_rb_group.paint(g);
	
}
  
	/**
	 * Returns false, so the event is reported as not handled; it is ignored during precalculation.
	 */
	public boolean mouseUp(Event event, int x, int y){
	
		if (m_progress) return false;
		m_slider1.onMouseUp(x, y);
    m_slider2.onMouseUp(x, y);
  	return false;
	}
  
	/**
	 * Button 0 selects radius 60 and any other button selects 25; setCoilRadius is called only
	 * when the radius actually changes.
	 */
	public boolean mouseDown(Event event, int x, int y){
	
		if (m_progress) return false;
		m_slider1.onMouseDown(x, y);				
  	m_slider2.onMouseDown(x, y);  	
  	if (m_rb_group.onMouseDown(x,y)){
  		if (m_rb_group.getActiveButton()==0){
  			if (coilRadius!=60) setCoilRadius(60);
			}
			else {
				if (coilRadius!=25) setCoilRadius(25);
			}
		}
  	return false;
	}
  
	/**
	 * Keeps the raw pointer for drawing and a shifted copy for the field computation in calcMouse.
	 */
	public boolean mouseMove(Event event, int x, int y){
	
  	if (m_progress) return false;
  	m_mouse_x=x;
		m_mouse_y=y;
		// The grid offsets are applied in reverse, so calcMouse works in field coordinates. A
		// pointer x below 50 makes xMouse negative.
		xMouse=x-50;
		yMouse=y+120;
  	m_slider1.onMouseMove(x, y);
    	m_slider2.onMouseMove(x, y);
    	calcMouse();
  	return false;
	}
  
  /**
   * Only current1 and separation change here. The tables already hold every combination, so
   * nothing is recomputed, but the pointer arrow and B readout keep their old values until the
   * next mouseMove calls calcMouse.
   */
  public boolean mouseDrag(Event event, int x, int y){
	
  	if (m_progress) return false;
  
    if (m_slider1.onMouseDrag(x, y)){
      current1=m_slider1.getCurrentValue();
    }
  
    if (m_slider2.onMouseDrag(x, y)){
      separation=m_slider2.getCurrentValue();
    }
  
  return false ;
    
  }
  
  /**
   * Keeps at most prec digits after the first dot. For "0.123456" with prec 3, the dot is at 1 and
   * the length 8 exceeds 4, so substring(0,5) gives "0.123". "1.5" is returned whole, and so is
   * any string without a dot.
   */
  public static String cutDouble(String str_double, int prec){
	
  	int dot_position = str_double.indexOf(".");
  	if (dot_position==-1) return str_double; 
  	if (str_double.length()>dot_position+prec) 
    	return str_double.substring(0,dot_position+prec+1);
  	else return str_double;
	}
  
  /**
   * Draws the 20 by 14 grid. Column index maps to field x 10..390 and row to field y 170..430,
   * which land on screen at x 60..440 and y 50..310 after the +50/-120 shift. Each arrow is
   * centred on its grid point and runs from minus to plus the stored lengths; LenY is subtracted
   * at the tip, so a positive LenY points up on screen.
   */
  protected void paintMagneticLines(Graphics g){
  
 
  int   index;
  
      for (index=0;index<20;index++){//columns of field arrows from left to right 
		xTest=10+20*(index);
		for(int row=0; row<14;row++){	//rows of field arrows 
			yTest=170+20*row;
			// coilRadius picks the large or small tables. The indices current1+4 and separation-5
			// rely on current1 being in -4..4 and separation in 5..20.
			if (coilRadius==60){
			paintArrow(g,m_color[index][row][current1+4][separation-5],
						(xTest-LenX[index][row][current1+4][separation-5])+50, 
						(yTest+LenY[index][row][current1+4][separation-5])-120,
						(xTest+LenX[index][row][current1+4][separation-5])+50, 
						(yTest-LenY[index][row][current1+4][separation-5])-120);
			}
			else{
			paintArrow(g,m_color1[index][row][current1+4][separation-5],
						(xTest-LenX1[index][row][current1+4][separation-5])+50, 
						(yTest+LenY1[index][row][current1+4][separation-5])-120,
						(xTest+LenX1[index][row][current1+4][separation-5])+50, 
						(yTest-LenY1[index][row][current1+4][separation-5])-120);
            }		
		}	
	}
  	  g.setColor(m_color_black);
    	// The readout is shown only with the pointer inside this box. X and Y are in metres at
    	// 0.01 per pixel from the coil centre at screen (250,180), so a pointer at (300,100) gives
    	// X = 0.5 and Y = 0.8. B is whatever value calcMouse last stored.
    	if (m_mouse_x>40 && m_mouse_x<438 && m_mouse_y>20 && m_mouse_y<320){
		g.drawString("X = "+cutDouble(String.valueOf(0.01*(m_mouse_x-x1-50)),3)+" m",280,350);
		g.drawString("Y = "+cutDouble(String.valueOf(0.01*(y1-m_mouse_y-120)),3)+" m",280,370);
		g.drawString("B = "+cutDouble(String.valueOf(B),3),280,390);
		}
		else{
		// Outside the box, a white patch is painted at (325,370) instead of the readout.
		g.setColor(Color.white);
    	g.fillRect(325,370,30,24);
		g.setColor(Color.black);
		}
	}//end mag field lines	
  
  	// Array for polygon coordinates
		
  	protected int m_x_array[]={ 0,0,0 };
  	/**
  	 * The triangle buffers are shared and overwritten by every paintArrow call.
  	 */
  	protected int m_y_array[]={ 0,0,0 };
  
	// Draw field vector
  	
  protected void paintArrow(Graphics g, Color arrowColor, int x1, int y1, int x2, int y2){
	// Draws a line to (x2,y2) with a filled head at the tip. a is the shaft angle from horizontal,
	// in 0..π/2, and the direction tests choose which way to step back. The head corners lie 9 px
	// back at a-30° and a+30°. For (0,0)→(10,0): a is 0, x and xx are 10-(int)7.79 = 3, y is
	// (int)-4.5 = -4 and yy is 4. A vertical shaft gives atan(Infinity) = π/2. A zero-length shaft
	// gives NaN, which casts to 0, so the head collapses onto the tip.
	double a;
	int x, xx, y, yy, r;
  	g.setColor(arrowColor);//a=atan(|y2-y1|/|x2-x1|)
	a=Math.atan((double)(Math.abs(y2-y1))/(double)(Math.abs(x2-x1)));
	r=9;
	if(x2>x1) { //i.e. vector points to the right
	x=x2-(int)(r*Math.cos(a-Math.PI/6));//cos(a-30deg)
	xx=x2-(int)(r*Math.cos(a+Math.PI/6));//cos(a+30d)
	}
	else { //vector points to the left
	x=x2+(int)(r*Math.cos(a-Math.PI/6));
	xx=x2+(int)(r*Math.cos(a+Math.PI/6));
	}
	if(y2>y1) { //i.e. vector points downwards
	y=y2-(int)(r*Math.sin(a-Math.PI/6));//sin(a-30deg)
	yy=y2-(int)(r*Math.sin(a+Math.PI/6));//sin(a+30d)
	}
	else { //i.e. vector points upwards
	y=y2+(int)(r*Math.sin(a-Math.PI/6));
	yy=y2+(int)(r*Math.sin(a+Math.PI/6));	
	}
	
	m_x_array[0]=x;
	m_x_array[1]=xx;
	m_x_array[2]=x2;
	m_y_array[0]=y;
	m_y_array[1]=yy;
	m_y_array[2]=y2;
    
	g.fillPolygon(m_x_array,m_y_array,3);
	g.drawLine(x1, y1, x2, y2);
	
}//end paintArrow 

  
	/**
	 * Returns a grey level that is darker for a stronger field. MAX and MIN are first divided by
	 * coef (4 in mode 0, 20 in mode 1), so the upper part of the range clamps to black. For MAX
	 * 400, MIN 0 and mode 0: max is 100 and step is about 0.392, so arg 50 gives d 127, arg 100 or
	 * more gives 0 (black) and arg 0 gives about 255 (white).
	 */
	public Color calcColor(double arg,double MAX,double MIN,int mode){
  
  	Color color=null;
  
  	double max,min,coef;
  
  	if (mode==0) coef=4.; 
  	else coef=20.;
  
  	max=MAX/coef; 
  	min=MIN/coef;
  
  	if (arg>max) arg=max;
  	if (arg<min) arg=min;   	
  	double step=(max-min)/255;
  	int d=(int)((max-arg)/step);
  	color=new Color(d,d,d);
  
  	return color;
	}
  
	/**
	 * coil_index becomes 0 for radius 60 and 1 for any other radius.
	 */
	public void setCoilRadius(int radius){
		coilRadius=radius;
		if  (coilRadius == 60){coil_index=0;}
		else coil_index=1;
	}
	/**
	 * Loop start points saved when calculate returns early: S1 current index, S2 separation index,
	 * S3 column, S4 row, S5 coil, S6 segment.
	 */
	protected int S1=0,S2=0,S3=0,S4=0,S5=0,S6=0,CR=0;
	protected double Bx_save=0.,By_save=0.;
	/**
	 * These flags decide whether S5 and S6 are saved. Both are cleared before the return check
	 * runs, so S5 and S6 stay 0 and every resumed cell sums all coils and all segments.
	 */
	protected boolean inFirstSegmentLoop=true,inFirstCoilLoop=true,flag3=true;
  /**
   * Each call continues the sweep over every current (-4..4), separation (5..20) and quadrant grid
   * point, computing the radius 60 and radius 25 coils together at each point.
   */
  public void calculate(){
    
	double THETA,COS_THETA,S_,SX_,SZ_,RZ_;
	double sY,rX,rY;
	int N;
	int yVal,indexI=0,indexJ=0,indexK=0,indexL=0,cr=0;
	N = 90;	
	int percent;
	// number of grid cells computed: 9 currents * 16 separations * 10 * 7 positions
	double TOTAL= 10080.0;	
	int c1=0,c2=0;
	for(c1=S1;c1<9;c1++){
		I1 = c1-4; 
		for(c2=S2;c2<16;c2++)
		{
		// Overwrites the shared separation because yVal below depends on it.
		sep=separation=c2+5;									   
				// Only columns 0..9 and rows 0..6 are computed; the mirror writes below fill the
				// other quadrants.
				for(indexI=S3;indexI<10;indexI++){ 
					xTest=10+20*(indexI);
					for(indexJ=S4;indexJ<7;indexJ++){
							yTest=170+20*(indexJ);
							
					
							Bx=0.0; 
							By=0.0;
							Bx1=0.0;
							By1=0.0;
							for(indexL=S5; indexL <numCoils;indexL++){
							
					  // Places loop indexL at y1+(3-indexL)*separation. With separation 10 the
					  // seven loops sit at 330, 320 … 270.
					  yVal = y1+((numCoils-1)/2-indexL)*separation; 
							for(indexK=S6; indexK <  N;indexK++){
            // coilRadius is switched to 60 and then 25 on each segment so both tables come from
            // one loop; it is left at 25 until the reset after the sweep.
            coilRadius=60;
          //big coil          
						THETA = (2.0*pi*indexK)/N; 												
    					COS_THETA = Math.cos(THETA);
    					S_ = (2*pi*coilRadius)/N;
    					SX_ = -S_*Math.sin(THETA);
    					SZ_ = S_*Math.cos(THETA);
    					RZ_ = -coilRadius*Math.sin(THETA);	
    					sY=0.;
    					rX = (xTest-x1) - coilRadius*COS_THETA;
    					rY = yVal-yTest;
    					rSq = ((rX*rX)+(rY*rY)+(RZ_*RZ_));
						rCube = rSq*Math.sqrt(rSq);

    					Bx = Bx + ((RZ_*sY - rY*SZ_)/rCube);//Bx+dBx 
    					By = By + ((rX*SZ_ - RZ_*SX_)/rCube);   
            coilRadius=25;
          //small coil          
						THETA = (2.0*pi*indexK)/N; 												
    					COS_THETA = Math.cos(THETA);
    					S_ = (2*pi*coilRadius)/N;
    					SX_ = -S_*Math.sin(THETA);
    					SZ_ = S_*Math.cos(THETA);
    					RZ_ = -coilRadius*Math.sin(THETA);	
    					sY=0.;
    					rX = (xTest-x1) - coilRadius*COS_THETA;
    					rY = yVal-yTest;
    					rSq = ((rX*rX)+(rY*rY)+(RZ_*RZ_));
						rCube = rSq*Math.sqrt(rSq);

    					Bx1 = Bx1 + ((RZ_*sY - rY*SZ_)/rCube);//Bx+dBx 
    					By1 = By1 + ((rX*SZ_ - RZ_*SX_)/rCube);//By+dBy    					    					
						}//end k loop
							inFirstSegmentLoop=false;
					S6=0;
                  
				}//end l loop
				inFirstCoilLoop=false;
				S5=0;
				// The 10*I1 factor scales the sum for the current; a negative current flips the
				// direction and I1 = 0 zeroes the field.
				Bx = 10*I1*Bx; 
				By = 10*I1*By;
				Bx1 = 10*I1*Bx1; 
				By1 = 10*I1*By1;
				B = Math.sqrt((Bx*Bx)+(By*By));
				B1 = Math.sqrt((Bx1*Bx1)+(By1*By1));
				// The extremes span all cells, currents and separations so calcColor uses one
				// scale. Because c1 = 4 gives I1 = 0 and B = 0, Bmin ends at 0.
				if(B>Bmax)
				Bmax=B;
				if(B<Bmin)
				Bmin=B;
				if(B1>Bmax1)
				Bmax1=B1;
				if(B1<Bmin1)
				Bmin1=B1;
              
				// Unit vector times vectorLength (9 here, since calcMouse, which sets 15, cannot
				// run during precalculation), truncated: Bx 3, By 4, B 5 gives 5 and 7. At I1 = 0
				// both are 0/0, a NaN that casts to 0, so no shaft is drawn.
				LenX[indexI][indexJ][c1][c2] = (int)((Bx*vectorLength)/B);
				LenY[indexI][indexJ][c1][c2] = (int)((By*vectorLength)/B);
	    			m_B[indexI][indexJ][c1][c2] = B;
	    			// Mirroring: column 19-indexI negates LenX and keeps LenY, row 13-indexJ also
	    			// negates LenX, and the diagonal copy keeps both. Only the quadrant entry of
	    			// m_B is written.
	    			LenX[19-indexI][indexJ][c1][c2] = -(int)((Bx*vectorLength)/B);
				LenY[19-indexI][indexJ][c1][c2] = (int)((By*vectorLength)/B);	     	
	    			m_B[indexI][indexJ][c1][c2] = B;
				LenX[indexI][13-indexJ][c1][c2] = -(int)((Bx*vectorLength)/B);
				LenY[indexI][13-indexJ][c1][c2] = (int)((By*vectorLength)/B);	     	
	    			m_B[indexI][indexJ][c1][c2] = B;
				LenX[19-indexI][13-indexJ][c1][c2] = (int)((Bx*vectorLength)/B);
				LenY[19-indexI][13-indexJ][c1][c2] = (int)((By*vectorLength)/B);
	    			m_B[indexI][indexJ][c1][c2] = B;
              //small coil
					LenX1[indexI][indexJ][c1][c2] = (int)((Bx1*vectorLength)/B1);
				LenY1[indexI][indexJ][c1][c2] = (int)((By1*vectorLength)/B1);
	    			m_B1[indexI][indexJ][c1][c2] = B1;
	    			LenX1[19-indexI][indexJ][c1][c2] = -(int)((Bx1*vectorLength)/B1);
				LenY1[19-indexI][indexJ][c1][c2] = (int)((By1*vectorLength)/B1);	     	
	    			m_B1[indexI][indexJ][c1][c2] = B1;
				LenX1[indexI][13-indexJ][c1][c2] = -(int)((Bx1*vectorLength)/B1);
				LenY1[indexI][13-indexJ][c1][c2] = (int)((By1*vectorLength)/B1);	   	
	    			m_B1[indexI][indexJ][c1][c2] = B1;
				LenX1[19-indexI][13-indexJ][c1][c2] = (int)((Bx1*vectorLength)/B1);
				LenY1[19-indexI][13-indexJ][c1][c2] = (int)((By1*vectorLength)/B1);
	    			m_B1[indexI][indexJ][c1][c2] = B1;
					
               m_ticker++;		    
		    	percent=m_percent;
                    	// TOTAL is a double, so the division is floating; m_ticker 101 gives
                    	// 100*101/10080 = 1.002, which truncates to 1.
                    	m_percent=(int)(100*(m_ticker/TOTAL));
			
                    	
					// save the position and yield so the progress bar can be repainted
					if (percent!=m_percent){
						S1=c1;S2=c2;S3=indexI;S4=indexJ;if(inFirstCoilLoop)
						S5=indexL;if(inFirstSegmentLoop)
						S6=indexK;Bx=Bx_save;By=By_save;flag3=true;inFirstCoilLoop=true;inFirstSegmentLoop=true;return;
        					}
         	
						}//end j loop
		    	  // Inner start points go back to 0 after the first resumed pass, so later passes
		    	  // cover their full range.
		    	  S4 = 0;
					}//end i loop
			S3 = 0;
					}//end separation loop
				S2=0; 										
				}
	// Colours are computed only after every cell because they need the final extremes. Each
	// quadrant magnitude is coloured into its four mirrored slots, with mode 1 for the small coil.
	for(c1=0;c1<9;c1++){		
		for(c2=0;c2<16;c2++){
            for(indexI=0;indexI<10;indexI++){ 
				for(indexJ=0;indexJ<7;indexJ++){			
			m_color[indexI][indexJ][c1][c2] = calcColor(m_B[indexI][indexJ][c1][c2],Bmax,Bmin,0);
			m_color1[indexI][indexJ][c1][c2] = calcColor(m_B1[indexI][indexJ][c1][c2],Bmax1,Bmin1,1);
             m_color[19-indexI][indexJ][c1][c2] = calcColor(m_B[indexI][indexJ][c1][c2],Bmax,Bmin,0);
			m_color1[19-indexI][indexJ][c1][c2] = calcColor(m_B1[indexI][indexJ][c1][c2],Bmax1,Bmin1,1);
			m_color[indexI][13-indexJ][c1][c2] = calcColor(m_B[indexI][indexJ][c1][c2],Bmax,Bmin,0);
			m_color1[indexI][13-indexJ][c1][c2] = calcColor(m_B1[indexI][indexJ][c1][c2],Bmax1,Bmin1,1);
			m_color[19-indexI][13-indexJ][c1][c2] = calcColor(m_B[indexI][indexJ][c1][c2],Bmax,Bmin,0);
			m_color1[19-indexI][13-indexJ][c1][c2] = calcColor(m_B1[indexI][indexJ][c1][c2],Bmax1,Bmin1,1);			
	}
	}
	}
	}
					
	// Restores the slider value that the loops above overwrote, before paint and the mouse
	// handlers are let in, so they never see the loops' separation 20 and radius 25.
	separation=m_slider2.getCurrentValue();
  		coilRadius=60;
	// From here run stops calling calculate, and paint and the mouse handlers stop returning
	// early.
	m_progress=false;
  m_percent=0;
  // The counters, resume points and big-coil extremes go back to their starting values.
  m_ticker=0;	
  S6=0;S5=0;S4=0;S3=0;S2=0;S1=0;
  Bx_save=0.;By_save=0.;
  Bmax=-10000000000.;Bmin=10000000000.;
	}
  
	/**
	 * Repeats the Biot–Savart sum for the single point (xMouse,yMouse), using the live coilRadius,
	 * separation and current1. It stores the result in the shared Bx, By and B read by the
	 * readout, and in m_vec_x and m_vec_y for paintVector.
	 */
	public void calcMouse(){
	
	double theta,S,sX,sY,sZ,rX,rY,rZ;
	int N;
	int yVal,indexK=0,indexL=0;
	N = 90;	
	// -1 in both means no mouse position yet; xMouse alone goes below zero left of screen x 50.
	if (xMouse!=-1 || yMouse!=-1){  			
			By=0.0;
			Bx=0.0;	
			for(indexL=0; indexL <numCoils;indexL++){
     				yVal = y1+((numCoils-1)/2-indexL)*separation;
				for(indexK=0; indexK <N;indexK++){
					theta = (2.0*pi*indexK)/N; //angle of segment k
    					S = (2*pi*coilRadius)/N;//length of one segment
    					sX = -S*Math.sin(theta);
    					sY = 0;//constant (z-planes)
    					sZ = S*Math.cos(theta);
    					rX = (xMouse-x1) - coilRadius*Math.cos(theta);
    					
    					rY = yVal-yMouse;
    					rZ = -coilRadius*Math.sin(theta);
    					rSq = ((rX*rX)+(rY*rY)+(rZ*rZ));
					rCube = rSq*Math.sqrt(rSq);
                      
    					Bx = Bx + ((rZ*sY - rY*sZ)/rCube);//Bx+dBx	  
    					By = By + ((rX*sZ - rZ*sX)/rCube);//By+dBy
				}//end k loop
			}//end l loop	
      
			Bx = 10*current1*Bx;
			By = 10*current1*By;
			B = Math.sqrt((Bx*Bx)+(By*By));
			// The pointer arrow's half-length is 15, longer than the 9 px grid arrows; zero
			// current gives 0/0, which casts to 0.
			vectorLength=15.0;
			m_vec_x = (int)((Bx*vectorLength)/B);
			m_vec_y = (int)((By*vectorLength)/B);					
		}
		
	}
   /**
    * Centres a grey box on the message width and fills the 206 px track at 2 px per percent of
    * m_percent, so 50 gives 100 px. From 15 % on, the number is drawn in white inside the bar and
    * moves right as the percentage grows.
    */
   public void paintProgress(Graphics g, int percent){
	String string= "Precalculating, please wait...";
	int m_length=calculateNameLength(g,string);
  g.setColor(Color.white);  
  g.fillRect(0,0,m_width,m_height);
  g.setColor(Color.lightGray);
  // For a 150 px message the offset is 170-(206-150)/2 = 142.
  g.fillRect(170-((206-m_length)/2),187,226,60);
  g.setColor(Color.black);
  g.drawRect(170-((206-m_length)/2),187,226,60);
 
  g.setColor(Color.white);
  g.fillRect(180-((206-m_length)/2),207,206,20);
  g.setColor(Color.black);
  g.drawRect(180-((206-m_length)/2),207,206,20);

 
  g.setColor(Color.blue);
  g.fillRect(183-((206-m_length)/2),210,m_percent*2,15);

    					
  g.setColor(Color.black);    
  g.drawString(string,180,200);	

  if (m_percent>=15){
    g.setColor(Color.white); 
	
    g.drawString(String.valueOf(String.valueOf(m_percent)).concat(String.valueOf(" %")),
    186-((206-m_length)/2)+m_percent-14,222);
	
  }
}	
 
  /**
   * Returns the pixel width of name in g's current font.
   */
  protected static int calculateNameLength(Graphics g,String name){
  
  Font m_font=g.getFont();
  FontMetrics m_fontmetrics=g.getFontMetrics(m_font);
  return m_fontmetrics.stringWidth(name);
}

	/**
	 * Draws a ±10 px crosshair and a red arrow centred on the pointer, using the same bounds as
	 * the readout; m_vec_y is subtracted at the tip, so a positive By points up.
	 */
	public void paintVector(Graphics g){

		int s=10;
			
    	if (m_mouse_x>40 && m_mouse_x<438 && m_mouse_y>20 && m_mouse_y<320){
      
		g.setColor(Color.black);  
      	g.drawLine(m_mouse_x-s,m_mouse_y,m_mouse_x+s,m_mouse_y);
      	g.drawLine(m_mouse_x,m_mouse_y-s,m_mouse_x,m_mouse_y+s);
		paintArrow(g,Color.red,m_mouse_x-m_vec_x,
      	m_mouse_y+m_vec_y,
      	m_mouse_x+m_vec_x,
      	m_mouse_y-m_vec_y);	
			
		}
		g.setColor(Color.black);			
	}
}
