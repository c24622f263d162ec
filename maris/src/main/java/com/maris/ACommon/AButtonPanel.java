package com.maris.ACommon;

import java.awt.Graphics;
import java.awt.Image;
import java.lang.reflect.Array;

/**
 * A row or column of AButtons, one per image. A button's height is a quarter of its image height;
 * the four state constants match that count.
 */
public class AButtonPanel
{
  // Possible button states
  final int NORMAL      = 0;
  final int MOUSE_OVER  = 1;
  final int PRESSED     = 2;
  final int DISABLED    = 3;

  // The possible positions of the buttons within the panel. If the buttons are
  // stacked horizontally we would use HOR for instance
  public static int HOR = 0;
  public static int VER = 1;

  // Coordinates of the top left corner
  protected int m_x;
  protected int m_y;

  // The dimensions of the image
  protected int m_button_width;
  protected int m_button_height;

  // The number of buttons in this panel
  protected int m_num;

  // The array of buttons
  protected AButton[] m_button;

  // The image that we will use for the buttons
  protected Image[] m_image;

  // The panel constructor
  public AButtonPanel(int x, int y, Image[] image, int mode)
  {
    int count;

    // Get the arguments
    m_x = x;
    m_y = y;

    // Get the number of buttons
    m_num = Array.getLength(image);

    // Store the button images
    m_image = image;

    // Create the button array
    m_button = new AButton[m_num];

    int shift = 0;

    // HOR lays buttons left to right, each shifted by the widths before it; any other mode stacks
    // them downward by height. The images must already be loaded, because AWT reports -1 as the
    // size of an image still loading.
    if(mode == HOR)
    {
      // Create the individual buttons from the image
      for(count = 0; count < m_num; count++)
      {
        // After the loop these fields hold only the last button's size.
        m_button_width = m_image[count].getWidth(null);
        m_button_height = m_image[count].getHeight(null) / 4;

        m_button[count] = new AButton(m_image[count], m_x + shift, m_y, m_button_width, m_button_height);
        m_button[count].setState(0);

        shift += m_button_width;
      }
    }
    else
    {
      for(count = 0; count < m_num; count++)
      {
        m_button_width = m_image[count].getWidth(null);
        m_button_height = m_image[count].getHeight(null) / 4;

        m_button[count] = new AButton(m_image[count], m_x, m_y + shift, m_button_width, m_button_height);
        m_button[count].setState(0);

        shift += m_button_height;
      }
    }
  }

  // Five buttons of buttonWidth x buttonHeight side by side from (x, y), button i at x + i * buttonWidth
  public AButtonPanel(int x, int y, int buttonWidth, int buttonHeight,
                      Image image0, Image image1, Image image2, Image image3, Image image4)
  {
    m_x = x;
    m_y = y;
    m_button_width = buttonWidth;
    m_button_height = buttonHeight;
    m_image = new Image[] {image0, image1, image2, image3, image4};
    m_num = m_image.length;
    m_button = new AButton[m_num];

    for(int count = 0; count < m_num; count++)
    {
      m_button[count] = new AButton(m_image[count], m_x + count * m_button_width, m_y, m_button_width, m_button_height);
      m_button[count].setState(NORMAL);
    }
  }

  // Display the panel
  public void paint(Graphics g)
  {
    int count;

    // Paint the buttons
    for (count = 0; count < m_num; count++)
      m_button[count].paint(g);
  }

  // tell the buttons about the mouse down events
  public int onMouseDown(int x, int y)
  {
    int count;
    int result = -1;

    // Every button is told about the event, even after a hit, so each can update its own state.
    // The last hit index wins, or -1 if none.
    for(count = 0; count < m_num; count++)
      if(m_button[count].onMouseDown(x, y))
        result = count;

    return result;
  }

  // tell the buttons about the mouse up events
  public int onMouseUp(int x, int y)
  {
    int count;
    int result = -1;

    for (count = 0; count < m_num; count++)
    {
      if(m_button[count].onMouseUp(x, y))
        result = count;
    }

    return result;
  }

  // tell the buttons about the mouse move
  public boolean onMouseMove(int x, int y)
  {
    int count;
    boolean result = false;

    for (count = 0; count < m_num; count++)
    {
      if(m_button[count].onMouseMove(x, y))
        result = true;
    }

    return result;
  }

  public void setButtonState(int button, int state)
  {
    // Indices at or past m_num are ignored.
    if(button >= m_num)
      return;

    m_button[button].setState(state);
  }

  public void setButtonImage(int button, Image image)
  {
    if(button >= m_num)
      return;

    m_button[button].setImage(image);
  }
}
