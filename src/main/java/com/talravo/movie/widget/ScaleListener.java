/*
 * Handles pinch zoom on SeatTable. Each onScale step post-multiplies table.matrix by the gesture
 * factor around a focus point captured once per gesture, and keeps the resulting vertical scale
 * within 0.5 to 3. The table's scaling and gestureState fields are set while zooming and reset in
 * onScaleEnd.
 */
package com.talravo.movie.widget;

import android.view.ScaleGestureDetector;

class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {	
	
	final SeatTable table;
	
	ScaleListener(SeatTable table) {
		this.table = table;
	}


	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		table.gestureState = 1;
		table.scaling = true;
		float scaleFactor = detector.getScaleFactor();
		float newScale = scaleFactor * table.getMatrixScaleY();
		
		// Limit the zoom to the range 0.5 to 3
		if (newScale > 3.0f) {
            // For example, scale 2.5 with factor 1.4 would reach 3.5, so the factor becomes 3 /
            // 2.5 = 1.2 and the result is exactly 3.
            scaleFactor = 3.0f / table.getMatrixScaleY();
        }
		
		// The focus is set once per gesture from getFocusX/Y and reused until onScaleEnd
		// sets firstScale again.
		if (table.firstScale) {
            table.scaleFocusX = detector.getFocusX();
            table.scaleFocusY = detector.getFocusY();
            table.firstScale = false;
        }
		
		// The lower bound is checked after the upper one, using the possibly adjusted factor.
		// Scale 0.6 with factor 0.5 would give 0.3, so the factor becomes 0.5 / 0.6.
		if ((scaleFactor * table.getMatrixScaleY()) < 0.5) {
            scaleFactor = 0.5f / table.getMatrixScaleY();
        }
		
		table.matrix.postScale(scaleFactor, scaleFactor, table.scaleFocusX, table.scaleFocusY);
        table.invalidate();
		
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		table.scaling = false;
		table.firstScale = true;
		table.gestureState = 4;
	}

}
