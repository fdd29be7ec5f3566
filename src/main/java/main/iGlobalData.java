/*
 * Holds application-wide values that implementing classes such as Tabs can use unqualified: fonts,
 * colours, a line border, index offsets and two shared float buffers.
 */
package main;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

//Shared data, fonts, colours and offsets used across the UI.
public interface iGlobalData {
	/**
	 * Interface fields are implicitly static and final, so these array references never change,
	 * but their 256 elements are writable and shared by every user.
	 */
	public static final float lineDataA[] = new float[256];
	public static final float lineDataB[] = new float[256];
	/**
	 * Four sizes of the Dialog logical font, from 9 to 30 points.
	 */
	public static Font font_tiny = new Font("Dialog", Font.PLAIN, 9);
	public static Font font_small = new Font("Dialog", Font.PLAIN, 11);
	public static Font font_med = new Font("Dialog", Font.PLAIN, 12);			//Med font.
	public static Font font_big = new Font("Dialog", Font.PLAIN, 30);

	public static Color col = new Color(88,40,40);								//Default MAROONISH Color
	public static Color GrayColour = new Color(128,128,128);
	public static Color BlackColour = new Color(0,0,0);

	/**
	 * As interface fields, each offset below is a constant 0 that cannot be reassigned.
	 */
	public static int portIndexOffset = 0;
	public static int baudIndexOffset = 0;
	public static int sampleIndexOffset = 0;
	public static int coarseOffset = 0;
	public static int pressOffset = 0;
	public static int muxOffset = 0;
	public static int reqsampleIndexOffset = 0;
	public static int reqbaudIndexOffset =0;
	public static int reqportIndexOffset = 0;
	public static int comOpenOffset =0;
	public static int edgetopOffset = 0;
	public static int edgeleftOffset = 0;
	public static int edgerightOffset = 0;
	public static int edgebottomOffset = 0;

	public static int modeOffset =0;
	public static int selectionOffset =0;
	public static int enableOffset = 0;
	public static int split0Offset = 0;
	public static int split1Offset = 0;
	public static int flip0Offset = 0;
	public static int flip1Offset = 0;
	public static int flip2Offset = 0;
	public static Border blackline = BorderFactory.createLineBorder(Color.black);


}
