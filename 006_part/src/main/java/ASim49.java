import com.maris.ACommon.AButtonPanel;
import com.maris.ACommon.ARbGroup;
import com.maris.ACommon.ASlider;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

public class ASim49 extends Applet implements Runnable
{
protected volatile Thread m_thread=null;
protected Graphics m_offscreen_graphics=null;
protected Image m_offscreen_image=null;
protected int m_width;
protected int m_height;
protected MediaTracker m_tracker;
protected Image m_bkImage=null; // Holds background image
protected Image m_sliderImage=null; // Holds slider image
protected Image m_buttonImage[]; // Holds button images
protected Image m_rbImage=null; // Holds radio button image
protected AButtonPanel m_button_panel; // Button panel object
protected ASlider m_slider1; // Slider object 1
protected ASlider m_slider2; // Slider object 2
protected ASlider m_slider3; // Slider object 3
protected ARbGroup m_rb_group; // Radio button group object

// Variables for holding slider values
int frequency=1;
int intensity=40;
int voltage;

int choice; //determines which metal
double freq;
double intense;
double v;

// Constants used in calculations, set in run().
double h; //eV s
double current; // Current passing through ammeter
double KEmax;
double vMax; //volts
double fMax; //Hz

double[] W=new double[3]; // Holds the work function for each metal

//variables that I want to be able to store several instances of
double[] slope=new double[3];
double[] intercept=new double[3];
double[] fThresh=new double[3];		
int[] index=new int[3];		
double[][] pointsX=new double[3][20];
double[][] pointsY=new double[3][20];
double[][] linesX=new double[3][2];
double[][] linesY=new double[3][2];

final int ALUMINIUM=0;
final int SILVER=1;
final int SODIUM=2;
protected int m_material=ALUMINIUM;

protected AMessage m_message;

// Initialize simulation
public void init()
{
	m_width=size().width;
	m_height=size().height;

	// Create offscreen image and graphics
	m_offscreen_image=createImage(m_width,m_height);
	m_tracker=new MediaTracker(this);

	if (m_offscreen_image==null)
	{
		System.out.println("Couldn't create offscreen graphics, exiting...");
		System.exit(-1);
	}
	m_offscreen_graphics=m_offscreen_image.getGraphics();

	// Load all resources
	String m_mediaBase=null;
	m_mediaBase=getParameter("mediabase");
	if (m_mediaBase==null)
		m_mediaBase="";
	m_buttonImage=new Image[4];

	m_bkImage=getImage(getCodeBase(),m_mediaBase+getParameter("file1"));
	if (m_bkImage==null)
	{
		System.out.println("Couldn't find background image, exiting...");
		System.exit(-1);
	}
	m_sliderImage=getImage(getCodeBase(),m_mediaBase+getParameter("file2"));
	if (m_sliderImage==null)
	{
		System.out.println("Couldn't find slider image, exiting...");
		System.exit(-1);
	}
	m_rbImage=getImage(getCodeBase(),m_mediaBase+getParameter("file3"));
	if (m_rbImage==null)
	{
		System.out.println("Couldn't find radio button image, exiting...");
		System.exit(-1);
	}

	m_buttonImage[0]=getImage(getCodeBase(),m_mediaBase+getParameter("file4"));
	if (m_buttonImage[0]==null)
	{
		System.out.println("Couldn't find button image, exiting...");
		System.exit(-1);
	}
	m_buttonImage[1]=getImage(getCodeBase(),m_mediaBase+getParameter("file5"));
	if (m_buttonImage[1]==null)
	{
		System.out.println("Couldn't find button image, exiting...");
		System.exit(-1);
	}
	m_buttonImage[2]=getImage(getCodeBase(),m_mediaBase+getParameter("file6"));
	if (m_buttonImage[2]==null)
	{
		System.out.println("Couldn't find button image, exiting...");
		System.exit(-1);
	}
	m_buttonImage[3]=getImage(getCodeBase(),m_mediaBase+getParameter("file7"));
	if (m_buttonImage[3]==null)
	{
		System.out.println("Couldn't find button image, exiting...");
		System.exit(-1);
	}
	
	// Wait for all images to load
	m_tracker.addImage(m_bkImage,0);
	m_tracker.addImage(m_sliderImage,1);
	m_tracker.addImage(m_buttonImage[0],2);
	m_tracker.addImage(m_buttonImage[1],3);
	m_tracker.addImage(m_buttonImage[2],4);
	m_tracker.addImage(m_buttonImage[3],5);
	m_tracker.addImage(m_rbImage,7);
	try
	{
		// An interrupt ends the wait early and init carries on.
		m_tracker.waitForAll();
	}
	catch(InterruptedException e)
	{
	}

	// Initialize the button panel object
	m_button_panel=new AButtonPanel(4,367,m_buttonImage,AButtonPanel.HOR);

	// Initialize slider objects
	m_slider1=new ASlider(m_sliderImage,4,355,149,12,1,20,1);
	m_slider2=new ASlider(m_sliderImage,172,355,149,12,20,60,40);
	m_slider3=new ASlider(m_sliderImage,340,355,149,12,0,60,0);

	// Initialize radio button group object
	m_rb_group=new ARbGroup(m_rbImage,30,200,13,20,3,0,1);

	// Initialize message object
	m_message=new AMessage(175,125,200,140);
}

// This is the main loop
public void run()
{
	h=4.13608e-15; //eV s
	vMax=6.0; //volts
	fMax=2.0e15; //Hz
	W[ALUMINIUM]=4.08; // Work function of aluminium
	W[SILVER]=4.73; // Work function of silver
	W[SODIUM]=2.28; // Work function of sodium
	
	choice=ALUMINIUM;
	for(int i=0;i<3;i++) {
		// The threshold frequency is W/h. For sodium that is 2.28/4.13608e-15, about 5.51e14 Hz,
		// so slider 1 must be at 6 or more before any current flows.
		fThresh[i]=W[i]/h;// Holds the threshold frequency for each metal
		index[i]=-1; // Starting value for the counter, -1 means there is no data
		linesX[i][0]=linesX[i][1]=0.0;
		linesY[i][0]=linesY[i][1]=0.0;
	}
	// The loop ends once stop clears m_thread.
	while (m_thread==Thread.currentThread())
	{
	// Slider 1 spans 1 to 20, so freq spans 1.0e14 to fMax. Slider 3 spans 0 to 60, so v spans 0
	// to vMax.
	freq=(double)(frequency)*1.0e14;
	intense=(double)(intensity);

	v=(double)(voltage)*0.1;
	// takeAction and the readouts use choice, so a new plate takes effect only after the next pass
	// of this loop.
	choice=m_material; //checks which plate is installed

	if(freq>fThresh[choice]){ //checks if the frequency is above the threshold
		KEmax=h*freq-W[choice]; //calculates the maximum energy of the emitted photoelectrons based on material and frequency

		// The current drops to zero once v reaches KEmax, so the stopping voltage is where it
		// vanishes. For sodium at 1.0e15 Hz, intensity 40 and v 0, KEmax is about 1.86 and the
		// current about 3.33.
		current=intense*(KEmax-v)*(freq-fThresh[choice])*1.0e-16; //calculates the current based on intensity, max energy, voltage, and frequency
		if(current<0.0){ //below voltage max
			current=0.0;
		}
	}
	else{
		current=0.0; //if frequency isnt above threshold, there is no current
	}

	turnOffMessage();
	try
	{
		Thread.sleep(50);
	}
	catch(InterruptedException e)
	{
	}
	repaint();
	}
}

public void start()
{
	if (m_thread==null)
	{
		m_thread=new Thread(this);
		m_thread.start();
	}
}

public void stop()
{
	if (m_thread!=null)
	{
		m_thread.interrupt();
		m_thread=null;
	}
}

public void update(Graphics g)
{
	// The frame is drawn offscreen and copied in one step, and the default clearing of the applet
	// is skipped.
	if (m_offscreen_graphics!=null)
	{
		paint(m_offscreen_graphics);
		g.drawImage(m_offscreen_image,0,0,null);
	}
	else
		System.out.println("Null graphics");
}

/**
 * The background goes first and the message last, so the box sits on top of everything.
 */
public void paint(Graphics g)
{
// Draw background 
	g.drawImage(m_bkImage,0,0,null);
	paintSim(g);

// Draw Button panel
	m_button_panel.paint(g);

// Draw sliders
	m_slider1.paint(g);
	m_slider2.paint(g);
	m_slider3.paint(g);
// Draw values of sliders
	g.drawString(String.valueOf(m_slider1.getCurrentValue()),m_slider1.getX()+4,345);	
	g.drawString(String.valueOf(m_slider2.getCurrentValue()),m_slider2.getX()+4,345);
	// Slider 3 is shown divided by 10 to match v.
	g.drawString(cutDouble(String.valueOf(m_slider3.getCurrentValue()/10.0)),m_slider3.getX()+4,345);
// Draw radio buttons
	m_rb_group.paint(g);

// If there is a text message to deliver
	m_message.paint(g);
}

public boolean mouseUp(Event ev,int x,int y)
{
// Checks for mouse up event on button panel and takes approprite action
	int result=m_button_panel.onMouseUp(x,y);
	// A release outside every button passes -1, which matches no action.
	takeAction(result);

	m_slider1.onMouseUp(x,y);
	m_slider2.onMouseUp(x,y);
	m_slider3.onMouseUp(x,y);

	return(false);
}

/**
 * The plate changes only when the radio group reports a new selection.
 */
public boolean mouseDown(Event ev,int x,int y)
{
	m_button_panel.onMouseDown(x,y);
	m_slider1.onMouseDown(x,y);
	m_slider2.onMouseDown(x,y);
	m_slider3.onMouseDown(x,y);
// If a new radio button is selected
	if (m_rb_group.onMouseDown(x,y))
		m_material=m_rb_group.getActiveButton();
	
	return(false);
}

public boolean mouseMove(Event ev,int x,int y)
{
	m_button_panel.onMouseMove(x,y);
	m_slider1.onMouseMove(x,y);
	m_slider2.onMouseMove(x,y);
	m_slider3.onMouseMove(x,y);

	return(false);
}

public boolean mouseDrag(Event ev,int x,int y)
{
// If slider1 is being dragged, update frequency
	if (m_slider1.onMouseDrag(x,y))
		frequency=m_slider1.getCurrentValue();
	
	// If slider2 is being dragged, update intensity
	if (m_slider2.onMouseDrag(x,y))
		intensity=m_slider2.getCurrentValue();

	// If slider3 is being dragged, update voltage
	if (m_slider3.onMouseDrag(x,y))
		voltage=m_slider3.getCurrentValue();

	return(false);
}

// Cuts a number string to at most two decimal places
public static String cutDouble(String value)
{
// Keeps at most two digits after the point: "3.14159" becomes "3.14" and "3.9912E-15" becomes
// "3.99E-15", while "2.5" and strings with no point are returned unchanged.
int index=value.indexOf(".");
int end=(value.indexOf("E")==-1) ? value.length() : value.indexOf("E");
if (index==-1)
	return value;
else
	if (end>(index+2))
		return value.substring(0,index+3)+value.substring(end);
	else
		return value;
}

// Draws the graph, the fitted lines and the readouts
public void paintSim(Graphics g)
{
	int xOrigin=270;
	int xSpan=180;
	int yOrigin=150;
	int ySpan=90;
	g.setColor(Color.red);
	int i;
	// Points map to x = 270 + 180*f/fMax and y = 150 - 90*v/vMax, so 1.0e15 Hz at 3 V lands at
	// (360, 105). Each metal's markers are 6-pixel squares, circles or crosses.
	for(i=0;i<=index[0];i++){ //paints aluminum points, slope line, and info
		g.fillRect(xOrigin+((int)(xSpan*pointsX[0][i]/fMax))-3, yOrigin-((int)(ySpan*pointsY[0][i]/vMax))-3, 6, 6);
	}
	g.drawLine(xOrigin+((int)(xSpan*linesX[0][0]/fMax)), yOrigin-((int)(ySpan*linesY[0][0]/vMax)), xOrigin+((int)(xSpan*linesX[0][1]/fMax)), yOrigin-((int)(ySpan*linesY[0][1]/vMax)));
	// Readouts appear only for the selected metal, and only after a fit.
	if(choice==ALUMINIUM && linesX[0][1]>0){
		g.drawString("Slope = " + cutDouble(String.valueOf(slope[choice]))+" eV s", xOrigin-5, 270);
		g.drawString("Intercept = " + cutDouble(String.valueOf(intercept[choice]))+" eV", xOrigin-5, 285);
	}
	g.setColor(Color.blue);
	for(i=0;i<=index[1];i++){ //paints silver points, slope line, and info
		g.fillOval(xOrigin+((int)(xSpan*pointsX[1][i]/fMax))-3, yOrigin-((int)(ySpan*pointsY[1][i]/vMax))-3, 6, 6);
	}
	g.drawLine(xOrigin+((int)(xSpan*linesX[1][0]/fMax)), yOrigin-((int)(ySpan*linesY[1][0]/vMax)), xOrigin+((int)(xSpan*linesX[1][1]/fMax)), yOrigin-((int)(ySpan*linesY[1][1]/vMax)));
	if(choice==SILVER && linesX[1][1]>0){
		g.drawString("Slope = "+cutDouble(String.valueOf(slope[choice]))+" eV s", xOrigin-5, 270);
		g.drawString("Intercept = "+cutDouble(String.valueOf(intercept[choice]))+" eV", xOrigin-5, 285);
	}
	g.setColor(Color.green);
	for(i=0;i<=index[2];i++){ //paints sodium points, slope line, and info
		g.drawLine(xOrigin+((int)(xSpan*pointsX[2][i]/fMax))-3, yOrigin-((int)(ySpan*pointsY[2][i]/vMax))-3, xOrigin+((int)(xSpan*pointsX[2][i]/fMax))+3, yOrigin-((int)(ySpan*pointsY[2][i]/vMax))+3);
		g.drawLine(xOrigin+((int)(xSpan*pointsX[2][i]/fMax))-3, yOrigin-((int)(ySpan*pointsY[2][i]/vMax))+3, xOrigin+((int)(xSpan*pointsX[2][i]/fMax))+3, yOrigin-((int)(ySpan*pointsY[2][i]/vMax))-3);
	}
	g.drawLine(xOrigin+((int)(xSpan*linesX[2][0]/fMax)), yOrigin-((int)(ySpan*linesY[2][0]/vMax)), xOrigin+((int)(xSpan*linesX[2][1]/fMax)), yOrigin-((int)(ySpan*linesY[2][1]/vMax)));
	if(choice==SODIUM && linesX[2][1]>0){
		g.drawString("Slope = " +cutDouble(String.valueOf(slope[choice]))+" eV s", xOrigin-5, 270);
		g.drawString("Intercept = " + cutDouble(String.valueOf(intercept[choice]))+" eV", xOrigin-5, 285);
	}
	
	//paints info on current and voltage
	g.setColor(Color.black);
	g.drawString("Voltage = " + cutDouble(String.valueOf(v))+" V", 25, 280);
	g.drawString("Current = " + cutDouble(String.valueOf(current))+" mA", 25, 300);
	
	//paints plate names
	g.drawString("Aluminium plate", 55, 212);
	g.drawString("Silver plate", 55, 232);
	g.drawString("Sodium plate", 55, 252);

	//paints indicator for which plate is chosen
	switch (m_material){
		case ALUMINIUM: g.setColor(Color.red); break;
		case SILVER: g.setColor(Color.blue); break;
		case SODIUM: g.setColor(Color.green); break;
	}
	g.fillRect(16, 112, 33, 10);
	g.setColor(Color.black);
}

public boolean takeAction(int button)
{
	if(button==0){ //enters data as long as data limit is not exceeded
		// A point is recorded only when the current is at most 1.0, so each point pairs a
		// frequency with a near-stopping voltage.
		if(current>1.0){
			m_message.setActive(true,"Increase the voltage until the current drops to zero.");
			return false;
		}
		else{
			// Each metal holds at most 20 points, at indexes 0 to 19.
			if(index[choice]<19){
				index[choice]=index[choice]+1;
				pointsX[choice][index[choice]]=freq;
				pointsY[choice][index[choice]]=v;
			}
			else {
				m_message.setActive(true,"The maximum number of points has been reached");
			}	
		}
	}
	//removes points as long as there are points
	if(button==1){
		if(index[choice]>-1){
			index[choice]=index[choice]-1;
		}
		// Removing a point also removes the fitted line, so the data must be fitted again.
		linesX[choice][0]=linesX[choice][1]=0.0;
		linesY[choice][0]=linesY[choice][1]=0.0;
	}
	
	if(button==2){ //fits data as long as there are 2 or more data points
		double sumXsq=0.0;
		double sumXY=0.0;
		double sumY=0.0;
		double sumX=0.0;
		int N=0;
		int check_num=0; //checks the number of points
		for(int i=0;i<=index[choice];i++){
			// Only points with a positive voltage enter the fit, and check_num counts the same
			// points as N.
			if (pointsY[choice][i] > 0) {
				N++;
			sumX+=pointsX[choice][i];
			sumY+=pointsY[choice][i];
			sumXY+=pointsX[choice][i]*pointsY[choice][i];
			sumXsq+=pointsX[choice][i]*pointsX[choice][i];
			check_num++;
			}
			// The fit is recomputed each time a point qualifies, so after the loop it covers all
			// of them. The line runs from the intercept at frequency 0 out to fMax. Points that all
			// share one frequency leave the denominator zero but for rounding, so they give no fit.
			if(N>1 && N*sumXsq-sumX*sumX>1.0e-9*N*sumXsq) {
				slope[choice]=(N*sumXY-sumX*sumY)/(N*sumXsq-sumX*sumX);
				intercept[choice]=(sumXsq*sumY-sumX*sumXY)/(N*sumXsq-sumX*sumX);
				linesY[choice][0]=intercept[choice];
				// Setting linesX[choice][1] above zero is what makes paintSim show the slope and
				// intercept.
				linesX[choice][1]=fMax;
				linesY[choice][1]=slope[choice]*fMax+intercept[choice];
			}
		}
		if(check_num<2 || linesX[choice][1]==0.0){
			m_message.setActive(true,"There are not enough points to do the fit");
		}
	}

	//clears the graphs without changing data
	if(button==3){
		clearGraph();
	}
	return true;
}

// The message box stays active for 50 refresh cycles
protected int m_mess_counter=0;
public void turnOffMessage()
{
	if (m_message.getActive()==false)
		return;

	m_mess_counter++;
	// With the 50 ms sleep in run, a message lasts about 2.5 seconds. A new message set while one
	// is shown keeps the running count.
	if (m_mess_counter==50)
	{
		m_mess_counter=0;
		m_message.setActive(false,null);
	}
}

protected void clearGraph(){
	for(int count=0;count<3;count++){ //resets all of the indices and clears the points and lines
		// An index of -1 draws no points, but the stored values stay in the arrays.
		index[count]=-1;
	}
	for(int c=0;c<3;c++)
		for(int d=0;d<2;d++)
			linesX[c][d]=linesY[c][d]=0.0;
}

}
