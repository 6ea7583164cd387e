package com.evdelor.oreffect;

import com.evdelor.util.undo.UndoInterface;

/**
 * An effect processes left and right integer sample buffers over a time span and takes part in
 * undo.
 */
public interface EffectInterface extends UndoInterface
{
	// The System will never call this method two times in a row,
	// with timeStart2 == timeEnd1.
	// However, a call to apply can have timeEnd < timeStart.
	//
	// The apply method must continue the effect past the current selection end if necessary.
	boolean apply (	int[]	bufferInLeft,
				  	int[] 	bufferInRight,
				  	int 	bufferOffset,
				  	int 	bufferLength,
				  	float 	volumeIn,
				  	double 	timeStart,
				  	double 	timeEnd,
				  	double 	sampleRate);

	boolean allowsSideChaining();

	boolean startPlay();
	void 	stopPlay();

	boolean hasData();

	void setLanguage (String language); // "" or null is system default

	void setEqual (EffectInterface r);
}
