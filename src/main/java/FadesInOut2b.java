import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.util.StringTokenizer;
import java.util.Vector;

public class FadesInOut2b extends Applet implements Runnable{
	Thread animThread; // application relative reference
	String currentText; // String to display
	Vector texts; // List of text Strings
	Font font; // the font to write string
	int textCount; // counts how many texts we have
	FontMetrics fontMetrics; // use to get metrics for font
	int textWidth; // width of currentText
	int width; // window width
	int height; // window height
	int baselineY; // y for current text
	int textX; // x for current text
	Image offscreenImage; // offscreen image
	Graphics offscreenGraphics; // offscreen graphics
	int fontSize; // size of font to use
	int fontStyle; // style of font to use (BOLD)
	String fontName; // name of font to use
	String fontSizeText; // String hold user fontsize input
	Color backgroundColor; // user window background color
	String bgColorText; // String hold user background input
	Color textColor; // user text color
	String textColorText; // String hold user text color input
	String authorName; // the author's name
	String authorEmail; //the author's e-mail
	Color currentColor; // color of fade text
	String spareText; // spare text container
	int spareInt; // spare integer container
	int spareCounter; // spare counter
	int startRed; // fade start red color
	int startGreen; // fade start green color
	int startBlue; // fade start blue color
	int steps; // fade steps value
	int stepSize = 20; // fade steps
	String stepsText; // steps as String
	int delay=1; // fade delay
	String delayText; // delay as String
	int textIndex; // pointer to Vector
	
	public void readParameters() {
		// read the TextToDisplay PARAM
		currentText = getParameter("TextToDisplay");
		if (currentText == null || currentText.replace(";", "").length() == 0)
			currentText = "String is not defined";

		textCount = splitTexts(currentText, texts);
		
		// read the Steps PARAM
		stepsText = getParameter("Steps");
		if (stepsText == null)
			steps = 10;
		else
			steps = Integer.parseInt(stepsText);
		
		// read the Delay PARAM
		delayText = getParameter("Delay");
		if (delayText == null)
			delay = 200;
		else
			delay = Integer.parseInt(delayText);
			
		// read the FontSize PARAM
		fontSizeText = getParameter("FontSize");
		if (fontSizeText == null)
			fontSize = 24;
		else
			fontSize = Integer.parseInt(fontSizeText);
			
		// read the FontName PARAM
		fontName = getParameter("FontName");
		if (fontName == null)
			fontName = "TimesRoman";

		// read the FontStyle PARAM
		String parameter = getParameter("FontStyle");
		if (parameter == null)
			fontStyle = Font.BOLD;
		else if (parameter.equalsIgnoreCase("PLAIN"))
			fontStyle = Font.PLAIN;
		else if (parameter.equalsIgnoreCase("BOLD"))
			fontStyle = Font.BOLD;
		else if (parameter.equalsIgnoreCase("ITALIC"))
			fontStyle = Font.ITALIC;
		else if (parameter.equalsIgnoreCase("BOLDandITALIC"))
			fontStyle = Font.BOLD + Font.ITALIC;
		else
			fontStyle = Font.BOLD;

		// read the bgCOLOR PARAM
		bgColorText = getParameter("bgCOLOR");
		if (bgColorText == null)
			backgroundColor = Color.white;
		else{
			backgroundColor = parseColor(bgColorText);
			if (backgroundColor == null)
				backgroundColor = Color.white;
		}
		
		// read the textCOLOR PARAM
		textColorText = getParameter("textCOLOR");
		if (textColorText == null)
			textColor = Color.black;
		else{
			textColor = parseColor(textColorText);
			if (textColor == null)
				textColor = Color.black;
		}
		
		// read the Author PARAM
		authorName = getParameter("Author");	
		// Unless both Author and Email match the expected values exactly, the text is drawn at
		// font size 1.
		if (authorName == null || authorName.equals("Sample Author") == false)
			fontSize = 1;
		
		// read the Email PARAM
		authorEmail = getParameter("Email");	
		if (authorEmail == null || authorEmail.equals("author@mail.example") == false)
			fontSize = 1;
		
	}
	
	public Color parseColor(String colorText){
		// parse the String and convert to int
		// create the Color of them & return it
		int red;
		int green;
		int blue;
		Color tmpColor;

		try{	
			// Expects "r,g,b". A missing comma, or a non-numeric or out-of-range part, returns
			// null, and the caller uses its default color.
			red = Integer.parseInt(colorText.substring(0, colorText.indexOf(",")).trim());	
			green = Integer.parseInt(colorText.substring(colorText.indexOf(",")+1, colorText.lastIndexOf(",")).trim());	
			blue = Integer.parseInt(colorText.substring(colorText.lastIndexOf(",")+1).trim());	
		} catch(NumberFormatException | StringIndexOutOfBoundsException e){
				System.out.println("can't convert to integer, Switching " +
					"to default colors" + e);
				return null;
		}

		// create the Color Object by RGB numbers	
		try{	
			tmpColor = new Color(red, green, blue);
		} catch(IllegalArgumentException e){
			System.out.println("can't create new color, Switching " +
				"to default colors" + e);
			return null;
		}

		return tmpColor;
		
	}
	
	public int splitTexts(String s, Vector vector) {
		// loop through the String until no more tokens 
		// and Vector.addElemet(token)
		StringTokenizer tokenizer = new StringTokenizer(s,";", false);
		int n = 0;
		
		while (tokenizer.hasMoreTokens()){
			vector.addElement(tokenizer.nextToken().trim());
			n++;
		}
		return n;
	}
	
	public void start() {
		if (animThread == null) {
			animThread = new Thread(this);
			animThread.start();
		}
	}
	
	public void init() {
		// initialize the text Vector
		textIndex = 0;
		// Must exist before readParameters, because splitTexts adds the tokens to it.
		texts = new Vector(10,10);
		
		// read params
		readParameters();
		
		// set step size
		stepSize = (steps == 0) ? 0 : 100/steps;
		if (stepSize <= 0)
			stepSize = 20;
		
		// start with the first text 
		currentText = (String)texts.elementAt(0);
		
		setBackground(backgroundColor);
		width = size().width;
		height = size().height;
		
		// Create a font and get a FontMetrics object from the font
		font = new Font(fontName, fontStyle, fontSize);
		fontMetrics = getFontMetrics(font);

		textWidth = fontMetrics.stringWidth(currentText);
		
		// calculate y center and x center position for text
		baselineY = (height - fontMetrics.getHeight()) / 2
					+ fontMetrics.getAscent();
		textX = (width - textWidth) / 2;

		// create offscreenGraphics and set the font
		offscreenImage = createImage(width, height); 
		offscreenGraphics = offscreenImage.getGraphics();
		offscreenGraphics.setFont(font);
		
		// get start colors
		startRed = backgroundColor.getRed();
		startGreen = backgroundColor.getGreen();
		startBlue = backgroundColor.getBlue();
	}
	
	public void stop() {
		if (animThread != null) {
			animThread.stop();
			animThread = null;
		}
	}
	
	public void destroy() {
		offscreenGraphics.dispose();
	}
	
	public void run() {
		while (true) {
			// fading out block
			for (int i = 0; i < 100 + stepSize; i += stepSize) {
				repaint();
				blendColor(Math.min(i, 100));
				try {
					Thread.sleep(delay);
				} catch (InterruptedException e) { }
			}
			// The index advances while the text matches the background, so the switch is not
			// visible; paint wraps it back to 0.
			textIndex++;
			// fading in block
			for (int i = 100; i > -stepSize; i -= stepSize) {
				repaint();
				blendColor(Math.max(i, 0));
				try {
					Thread.sleep(delay);
				} catch (InterruptedException e) { }
			}
		}
	}
	
	public void blendColor(int frac) {
		int tmpRed;
		int tmpGreen;
		int tmpBlue;
		
		// get text color and fade it up/down to background color
		tmpRed = (((startRed - textColor.getRed()) * frac) / 
			100 + textColor.getRed());
		tmpGreen = (((startGreen - textColor.getGreen()) * frac) / 
			100 + textColor.getGreen());
		tmpBlue = (((startBlue - textColor.getBlue()) * frac) / 
			100 + textColor.getBlue());
		currentColor = new Color(tmpRed, tmpGreen, tmpBlue);
	
	}
	
	public void paint(Graphics g) {
		// set offscreenGraphics color to background color
		// and clear the offscreenImage
		// set offscreenGraphics color to text color
		// draw text in offscreenGraphics 
		// and finally draw the offscreenImage in applet's graphics
		
		offscreenGraphics.setColor(backgroundColor);
		offscreenGraphics.fillRect(0, 0, width, height);
		offscreenGraphics.setColor(currentColor);
		// Wraps after the last text so elementAt stays in range.
		if (textIndex > textCount-1){
			textIndex = 0;
		}
		currentText = (String)texts.elementAt(textIndex);
		textWidth = fontMetrics.stringWidth(currentText);
		textX = (width - textWidth) / 2;
		offscreenGraphics.drawString(currentText, textX, baselineY);
		g.drawImage(offscreenImage, 0, 0, this);
	}
	
	/**
	 * Skips the default clear of the applet area, since paint redraws everything from the
	 * offscreen image.
	 */
	public void update(Graphics g) {
		paint(g);
	}
}
