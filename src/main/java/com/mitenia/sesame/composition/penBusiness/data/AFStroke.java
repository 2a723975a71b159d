/*
 * Holds the dots of one pen stroke and turns them into an android Path, scaling each dot's raw
 * coordinates by a ratio and smoothing them with quadratic segments that end at midpoints. Dots
 * are appended with add(); buildBezierPath() then draws incrementally, with lastDrawIdx, ctr and
 * the four-slot pts buffer carrying state between calls so each call handles only the new dots.
 * clear() resets the path and progress but keeps the dots, so the next build redraws from the
 * first dot.
 */
package com.mitenia.sesame.composition.penBusiness.data;

import android.graphics.Path;

import com.galvero.structure.AFDot;
import com.galvero.structure.DotType;

import java.util.ArrayList;

/**
 * 笔画 (类似 Android Path)
 */
public class AFStroke {
	
	public static class CGPoint {
		public float x;
		public float y;
		public CGPoint(float x, float y) {
			this.x = x;
			this.y = y;
		}
	}
	
	private ArrayList<AFDot> dots = null;
	
	public AFStroke() {
		dots = new ArrayList<>();
		// pts is pre-filled with four slots because buildBezierPath writes them with set(), which
		// needs the indices to exist already.
		pts = new ArrayList<>();
		for (int i = 0; i < 4; i++)
			pts.add(new CGPoint(0, 0));
	}
	
	public boolean add(AFDot dot) {
		dots.add(dot);
		return true;
	}
	
	public AFDot get(int index) {
		return dots.get(index);
	}

	public ArrayList<AFDot> getDots() {
		return dots;
	}

	public static CGPoint BLEPoint2Point(int x, int y, int xratio, int yratio) {
		CGPoint p = new CGPoint(0,0);
		// Coordinates below the limit are scaled by ratio divided by the limit; at or above it the
		// limit itself is returned unscaled. Example: x=1653 with xratio=1000 gives
		// 1653*1000/3307.0, about 499.8.
		p.x = (x < 3307) ? (x * (xratio / 3307.0f)) : 3307;
		p.y = (y < 4843) ? (y * (yratio / 4843.0f)) : 4843;
		return p;
	}

	public Path fullPath;

	int ctr;
	ArrayList<CGPoint> pts;
	public int lastDrawIdx;

	public void buildBezierPath(int xratio, int yratio, int startIdx, int endIdx){

		try {
			if(xratio == 0 || yratio == 0){
				return;
			}
			if(getDots()==null || getDots().size() <= 0){
				return;
			}

			// A fresh path also resets ctr, which is how a build after clear() starts the
			// smoothing over.
			if(fullPath == null){
                fullPath = new Path();
				ctr = 0;
            }

			// A short stroke that has already ended gets a plain polyline through every dot;
			// lastDrawIdx is not advanced in this branch.
			if(dots.size()<4
					&& dots.get(dots.size()-1).type== DotType.PEN_ACTION_UP.getValue()){

					AFDot dot = getDots().get(0);
					CGPoint ccc = BLEPoint2Point(dot.X, dot.Y, xratio, yratio);
					fullPath.moveTo(ccc.x, ccc.y);
					for(int i=1;i<getDots().size();i++){
						dot = getDots().get(i);
						ccc = BLEPoint2Point(dot.X, dot.Y, xratio, yratio);
						fullPath.lineTo(ccc.x, ccc.y);
					}
			}else {

				for (; startIdx < endIdx; startIdx++) {

					AFDot dot = getDots().get(startIdx);

					CGPoint ccc = BLEPoint2Point(dot.X, dot.Y, xratio, yratio);
					if (startIdx == 0) {
						pts.set(0, ccc);
					} else {
						ctr += 1;
						pts.set(ctr, ccc);
						// With four points buffered, pts[2] becomes the midpoint of pts[1] and
						// pts[3], a quadratic runs from pts[0] with pts[1] as control to that
						// midpoint, and the midpoint and pts[3] move down to seed the next segment
						// with ctr back at 1. Example: pts[1]=(0,0) and pts[3]=(4,2) end the
						// segment at (2,1).
						if (ctr == 3) {
							pts.set(2, new CGPoint((float) ((pts.get(1).x + pts.get(3).x) / 2.0), (float) ((pts.get(1).y + pts.get(3).y) / 2.0)));
							fullPath.moveTo(pts.get(0).x, pts.get(0).y);
							fullPath.quadTo(pts.get(1).x, pts.get(1).y, pts.get(2).x, pts.get(2).y);
							pts.set(0, pts.get(2));
							pts.set(1, pts.get(3));
							ctr = 1;
						}

						// On the last dot of a pen-up stroke, leftover buffered points are
						// flushed: a straight line for one, a cubic with both controls at pts[1]
						// for two.
						if (startIdx == endIdx - 1 && (dot.type == DotType.PEN_ACTION_UP.getValue()) && ctr > 0 && ctr < 3) {

							if (ctr == 1) {
								fullPath.lineTo(pts.get(ctr).x, pts.get(ctr).y);
							} else {
								CGPoint ctrlPt = pts.get(ctr - 1);
								fullPath.cubicTo(ctrlPt.x, ctrlPt.y, ctrlPt.x, ctrlPt.y, pts.get(ctr).x, pts.get(ctr).y);
							}
						}
					}
				}
				lastDrawIdx = endIdx;
			}

		} catch (Exception e) {
			// Errors such as an endIdx past the dot count are printed and the build stops, keeping
			// whatever the path holds so far.
			e.printStackTrace();
		}

	}

	public void buildBezierPath(int xratio, int yratio) {

		// Continues from where the last incremental build stopped up to the current dot count.
		buildBezierPath(xratio, yratio, lastDrawIdx, dots.size());
	}

	public void clear(){
		fullPath = null;
		lastDrawIdx = 0;
		pts.clear();
		for (int i = 0; i < 4; i++)
			pts.add(new CGPoint(0, 0));
	}

}
