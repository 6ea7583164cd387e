/*
 * Holds the theme as mutable static colours and fonts that the UI delegates in this package read
 * when they install or paint. LAF_TYPE picks the theme, and init fills in the matching values.
 * Callers set LAF_TYPE and then call init before they create components, because delegates such as
 * LabelUiLaf and PanelUiLaf copy colours into components at install time, and later changes do not
 * reach them. The border helpers build Swing borders from the current BORDERCOLOR.
 * paintBackgroundCarbon draws a dashed texture over opaque panels, using two shades derived from
 * BACKGROUNDACCENT.
 */
package com.evdelor.util.laf;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.IllegalComponentStateException;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class LAF {
	/**
	 * Theme ids compared against LAF_TYPE in init and by delegates such as PanelUiLaf and
	 * RadioButtonUiLaf; init leaves every colour untouched for any value other than these five.
	 */
	public static final byte LAF_TYPE_FLATWHITE = 0;
	public static final byte LAF_TYPE_CANDY = 1;
	public static final byte LAF_TYPE_LEATHER = 2;
	public static final byte LAF_TYPE_FLATDARK = 3;
	public static final byte LAF_TYPE_CARBON = 4;
	
	/**
	 * Selected theme; set it before init, which reads it once to choose the colour set to assign.
	 */
	public static byte LAF_TYPE = LAF_TYPE_CANDY;
	/**
	 * Computed once, when the class is initialised, from the starting LAF_TYPE; neither assigning
	 * LAF_TYPE later nor calling init recomputes it.
	 */
	public static boolean DARK = (LAF_TYPE == LAF_TYPE_CANDY || LAF_TYPE == LAF_TYPE_FLATDARK || LAF_TYPE == LAF_TYPE_CARBON);
	
	//***********************************
	// Colors
	//***********************************
	public static final Color BACKGROUNDLIGHT = Color.white;
	/**
	 * Fixed shade that MenuBarUiLaf fills the menu bar with, whatever the theme.
	 */
	public static final Color BACKGROUNDDARK = new Color(43,43,43);
	/**
	 * The non-final colours start with the flat white values and are reassigned by init; a field
	 * set from another field, such as BACKGROUNDBUTTON3 from BACKGROUNDACCENT, takes the value
	 * that field holds at that moment, so declaration order matters.
	 */
	public static Color BORDERCOLOR = new Color(208,223,238);
	public static Color BACKGROUNDACCENT = new Color(230,230,230);
	public static Color BACKGROUNDTEXTFIELD = BACKGROUNDLIGHT;
	public static Color BACKGROUNDBUTTON = new Color(210,210,210);
	public static Color BACKGROUNDBUTTON2 = new Color(210,210,210);
	public static Color BACKGROUNDBUTTON3 = BACKGROUNDACCENT;
	public static Color BACKGROUNDCOMBO = BACKGROUNDLIGHT;
	public static Color FOREGROUND = new Color(40,40,40);
	public static Color BORDERBUTTON = BORDERCOLOR;
	public static Color BORDERBUTTON2 = BORDERCOLOR;
	public static Color FOREGROUNDDISABLED = new Color(109,109,109);
	public static Color KNOBCOLOR = new Color(52,52,52);
	public static final Color MENUFOREGROUND = Color.white;
	
	public static Color BLUELIGHT = new Color(0,120,215);
	public static Color BLUEDARK = new Color(0,52,94);
	
	public static Color GRID = new Color(100,100,100);
	
	/**
	 * Carbon geometry: each dash row is CARBON_THICKNESS pixels high, a band holds CARBON_PATTERN
	 * rows, and dashes are CARBON_LENGTH = 3 pixels long, repeating every 6 pixels.
	 */
	public static final int CARBON_THICKNESS = 1;
	public static final int CARBON_PATTERN = 5;
	public static final int CARBON_LENGTH = CARBON_PATTERN-2;
	public static final int CARBON_OFFSET = 2;
	public static final int CARBON_COLORCHANGE  = 5;
	public static final int CARBON_COLORCHANGE2 = 3;
	
	/**
	 * Two lighter shades of BACKGROUNDACCENT for the carbon dashes: a channel of 230 gives 235 and
	 * 238, and 43 gives 48 and 51; an accent channel above 247 would push a component past 255,
	 * and the Color constructor would throw.
	 */
	public static Color carbon_light  = new Color(BACKGROUNDACCENT.getRed()+CARBON_COLORCHANGE,BACKGROUNDACCENT.getGreen()+CARBON_COLORCHANGE,BACKGROUNDACCENT.getBlue()+CARBON_COLORCHANGE);
	public static Color carbon_lighter = new Color(BACKGROUNDACCENT.getRed()+CARBON_COLORCHANGE+CARBON_COLORCHANGE2,BACKGROUNDACCENT.getGreen()+CARBON_COLORCHANGE+CARBON_COLORCHANGE2,BACKGROUNDACCENT.getBlue()+CARBON_COLORCHANGE+CARBON_COLORCHANGE2);
	
	/**
	 * Arial placeholders; init replaces them with the same sizes in the default label font family.
	 */
	public static Font LARGEFONT = new Font("Arial",Font.PLAIN,12);
	public static Font SMALLFONT = new Font("Arial",Font.PLAIN,9);
	public static Font SMALLERFONT = new Font("Arial",Font.PLAIN,8);
	public static Font MEDIUMFONT  = new Font("Arial",Font.PLAIN,10);
	
	/**
	 * Applies the theme chosen by LAF_TYPE to the static fields; it must run after LAF_TYPE is set
	 * and before components whose delegates copy these colours at install time are created.
	 */
	public static void init() {
		// A fresh JLabel reports the installed look and feel's default label font, so the theme
		// fonts follow its family while keeping fixed point sizes.
		Font font = (new JLabel()).getFont();
        LARGEFONT   = new Font(font.getFamily(), Font.PLAIN, 12);
        MEDIUMFONT  = new Font(font.getFamily(), Font.PLAIN, 10);
        SMALLFONT   = new Font(font.getFamily(), Font.PLAIN, 9);
        SMALLERFONT = new Font(font.getFamily(), Font.PLAIN, 8);
		
        // Each branch overwrites the same fields, and derived fields are assigned after their
        // source so that they pick up the new value, for example BORDERBUTTON after BORDERCOLOR.
        if (LAF_TYPE == LAF_TYPE_FLATWHITE) {
        	BORDERCOLOR = new Color(208,223,238);
    		BACKGROUNDACCENT = new Color(230,230,230);
    		BACKGROUNDTEXTFIELD = BACKGROUNDLIGHT;
    		BACKGROUNDBUTTON = new Color(210,210,210);
    		BACKGROUNDBUTTON2 = new Color(210,210,210);
    		BACKGROUNDBUTTON3 = BACKGROUNDACCENT;
    		BACKGROUNDCOMBO = BACKGROUNDLIGHT;
    		FOREGROUND = new Color(40,40,40);
    		FOREGROUNDDISABLED = new Color(129,129,129);
    		BORDERBUTTON = BORDERCOLOR;
    		BORDERBUTTON2 = BORDERCOLOR;
			BLUELIGHT = new Color(0,120,215);
			BLUEDARK = new Color(0,52,94);
			KNOBCOLOR = BACKGROUNDBUTTON;
        } else if (LAF_TYPE == LAF_TYPE_CANDY) {
		    	BORDERCOLOR = new Color(208,223,238);
    			BACKGROUNDACCENT = new Color(43,43,43); 
    			BACKGROUNDTEXTFIELD = new Color(92,128,150);
    			BACKGROUNDBUTTON = new Color(150,92,92);
    			BACKGROUNDBUTTON2 = new Color(108,119,105);
    			BACKGROUNDBUTTON3 = new Color(96,100,109);
    			BACKGROUNDCOMBO = BACKGROUNDBUTTON3;
    			FOREGROUND = Color.white;
    			FOREGROUNDDISABLED = new Color(175,175,175);
    			BORDERBUTTON = BACKGROUNDBUTTON;
				BORDERBUTTON2 = BACKGROUNDBUTTON2;
				BLUELIGHT = new Color(0,120,215);
				BLUEDARK = new Color(0,52,94);
				KNOBCOLOR = BACKGROUNDACCENT; 
    	} else if (LAF_TYPE == LAF_TYPE_LEATHER) {
		    BORDERCOLOR = new Color(40,35,41);
    		BACKGROUNDACCENT = new Color(61,56,62);
    		BACKGROUNDTEXTFIELD = BACKGROUNDACCENT;
    		BACKGROUNDBUTTON = BACKGROUNDACCENT;
    		BACKGROUNDBUTTON2 = new Color(108,119,105);
    		BACKGROUNDBUTTON3 = new Color(96,100,109);
    		BACKGROUNDCOMBO = BACKGROUNDACCENT;
    		FOREGROUND = new Color(219,192,113);
    		FOREGROUNDDISABLED = new Color(150,150,150);
    		BORDERBUTTON = BORDERCOLOR; 
    		BORDERBUTTON2 = BACKGROUNDBUTTON2;
			// Leather reuses its gold foreground as the highlight colour, so this line must come
			// after the FOREGROUND assignment.
			BLUELIGHT = FOREGROUND;
			BLUEDARK = new Color(139,114,35);
			KNOBCOLOR = BACKGROUNDBUTTON;
    	} else if (LAF_TYPE == LAF_TYPE_FLATDARK) {
		    // The flat dark branch does not assign KNOBCOLOR, so it keeps whatever it held before,
		    // the starting 52,52,52 on a first call.
		    BORDERCOLOR = new Color(65,65,70);
    		BACKGROUNDACCENT = new Color(43, 43, 43);
    		BACKGROUNDTEXTFIELD = new Color(65,65,70);
    		BACKGROUNDBUTTON = BACKGROUNDTEXTFIELD;
    		BACKGROUNDBUTTON2 = BACKGROUNDTEXTFIELD;
    		BACKGROUNDBUTTON3 = BACKGROUNDTEXTFIELD;
    		BACKGROUNDCOMBO = BACKGROUNDBUTTON3;
    		FOREGROUND = new Color(200,200,205);
    		FOREGROUNDDISABLED = new Color(150,150,150);
    		BORDERBUTTON = BACKGROUNDBUTTON; 
    		BORDERBUTTON2 = BACKGROUNDBUTTON2;
			BLUELIGHT = new Color(0,120,215);
			BLUEDARK = new Color(0,52,94);
    	} else if (LAF_TYPE == LAF_TYPE_CARBON) {
		    BORDERCOLOR = new Color(38,38,38);
    		BACKGROUNDACCENT = new Color(43, 43, 43);
    		BACKGROUNDTEXTFIELD = new Color(70,70,72);
    		BACKGROUNDBUTTON = BACKGROUNDTEXTFIELD;
    		BACKGROUNDBUTTON2 = new Color(108,119,105);
    		BACKGROUNDBUTTON3 = BACKGROUNDTEXTFIELD;
    		BACKGROUNDCOMBO = BACKGROUNDBUTTON3;
    		FOREGROUND = new Color(240,240,240);
    		FOREGROUNDDISABLED = new Color(150,150,150);
    		BORDERBUTTON = BACKGROUNDBUTTON; 
    		BORDERBUTTON2 = BACKGROUNDBUTTON2;
			BLUELIGHT = new Color(0,120,215);
			BLUEDARK = new Color(0,52,94);
			KNOBCOLOR = BACKGROUNDTEXTFIELD; 
    	}
        
        // Recomputed here because the field initializers used the starting accent; with the carbon
        // accent of 43 this gives 48 and 51.
        carbon_light  = new Color(BACKGROUNDACCENT.getRed()+CARBON_COLORCHANGE,BACKGROUNDACCENT.getGreen()+CARBON_COLORCHANGE,BACKGROUNDACCENT.getBlue()+CARBON_COLORCHANGE);
    	carbon_lighter = new Color(BACKGROUNDACCENT.getRed()+CARBON_COLORCHANGE+CARBON_COLORCHANGE2,BACKGROUNDACCENT.getGreen()+CARBON_COLORCHANGE+CARBON_COLORCHANGE2,BACKGROUNDACCENT.getBlue()+CARBON_COLORCHANGE+CARBON_COLORCHANGE2);
	}
	
	/**
	 * BORDERCOLOR is read when the border is built, so a later init does not recolour borders that
	 * are already set.
	 */
	public static void addMatteBorder(JComponent component, int top, int left, int bottom, int right) {
		component.setBorder(BorderFactory.createMatteBorder(top,left,bottom,right,BORDERCOLOR));
	}
	
	/**
	 * Builds an outer matte line in BORDERCOLOR plus inner empty padding sized by the i-prefixed
	 * widths.
	 */
	public static void addCompoundMatteEmptyBorder(JComponent component, int top, int left, int bottom, int right, int itop, int ileft, int ibottom, int iright) {
		component.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(top,left,bottom,right,BORDERCOLOR), BorderFactory.createEmptyBorder(itop,ileft,ibottom,iright)));
	}

	/**
	 * Same outer matte, but the inner widths are painted as a second matte in the given colour
	 * instead of being left empty.
	 */
	public static void addCompoundMatteMatteBorder(JComponent component, int top, int left, int bottom, int right, int itop, int ileft, int ibottom, int iright,Color color) {
		component.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(top,left,bottom,right,BORDERCOLOR), BorderFactory.createMatteBorder(itop,ileft,ibottom,iright,color)));
	}
	
	//Tiles the carbon pattern over the background of an opaque component
	public static void paintBackgroundCarbon(JComponent component, Graphics graphics) {
		int offset;
		
		// Non-opaque components are left untouched; opaque ones first get a solid accent fill over
		// their full size.
		if (component.isOpaque()) {
			graphics.setColor(LAF.BACKGROUNDACCENT);
			graphics.fillRect(0, 0, component.getWidth(),component.getHeight());
			
			// A component with any other background keeps only that accent fill and gets no
			// texture.
			if (!component.getBackground().equals(LAF.BACKGROUNDACCENT)) {
				return;
			}

			// Using the screen position keeps the texture aligned across separate panels; if the
			// component is not showing, getLocationOnScreen throws, top stays 0, and the pattern
			// starts at the component's own top edge.
			int top = 0;
			try {
				top = component.getLocationOnScreen().y;
			} catch(IllegalComponentStateException ex) {
			}

			int height		= component.getBounds().height;
			int width		= component.getBounds().width;
			
			// The period is 20 pixels (5 rows × thickness 1 × 2 pixels per row × 2 bands); for top
			// 47, 47 % 20 = 7, so drawing starts at -7.
			int start = -(top%(CARBON_PATTERN*CARBON_THICKNESS*2*2));//make sure we are on the carbon pattern
			
			// With CARBON_THICKNESS 1 this always evaluates to 0, so the dashes start at x 0.
			offset = ((component.getBounds().y/CARBON_THICKNESS)*CARBON_THICKNESS)%CARBON_THICKNESS;
			
			// Each pass draws a light band and then a lighter band of five rows each, one row
			// every 2 pixels; the pixel rows in between stay in the accent colour.
			while (start<height) {
				graphics.setColor(carbon_light);
				for (int i=0;i<CARBON_PATTERN;i++) {
					// Rows above the top edge (start below 0) are skipped but still advance start
					// and offset, so the pattern stays in phase.
					if (start>-CARBON_THICKNESS && start<height) {
						// Dashes are 3 pixels long every 6 pixels; Math.min clips them at the
						// right edge.
						for (int x=offset;x<width;x+=CARBON_LENGTH*2) {
							for (int y=0;y<CARBON_THICKNESS;y++) {
								graphics.drawLine(x,start,Math.min(x+CARBON_LENGTH,width),start);
							}
						}
					}
					start+=CARBON_THICKNESS*2;
					// Shifts the next row's dashes right by 2, wrapping back by 3 once past
					// CARBON_LENGTH: from 0 the offsets run 0, 2, 1, 3, 2, 1, 3, which forms the
					// diagonal weave.
					offset+=CARBON_THICKNESS*2;
					if (offset>CARBON_LENGTH) {
						offset-=CARBON_LENGTH;
					}
				}
				// The lighter band repeats the same stepping; offset carries over, so the weave
				// continues across band boundaries.
				graphics.setColor(carbon_lighter);
				for (int i=0;i<CARBON_PATTERN;i++) {
					if (start>-CARBON_THICKNESS && start<height) {
						for (int x=offset;x<width;x+=CARBON_LENGTH*2) {
							for (int y=0;y<CARBON_THICKNESS;y++) {
								graphics.drawLine(x,start,Math.min(x+CARBON_LENGTH,width),start);
							}
						}
					}
					start+=CARBON_THICKNESS*2;
					offset+=CARBON_THICKNESS*2;
					if (offset>CARBON_LENGTH) {
						offset-=CARBON_LENGTH;
					}
				}
			}
		}
	}
}
