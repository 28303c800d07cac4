/*
 * Produces positions that fall from a start value to 150 below it along a bounce ease-out curve,
 * at 60 frames per second for 3 seconds. getArrayList passes each time step through the easing
 * function and scales the 0..1 result onto that range, and main prints the list for a start of 0.
 */
package com.valbeno.util;

import java.util.ArrayList;
import java.util.List;

public class CircleUtil {


	static final double duration = 3;  //单位是秒
	
	//帧数跟上面的时间也有关,一般游戏设置都是 24 --- 30  ----60 一般越高越流畅，但是帧频越高越占用资源
	//				  	    宽松       标准        平滑
	static final int kFPS = 60; 
	
	
	public static List<Double> getArrayList(double from){
		
		List<Double> sArryList = new ArrayList<Double>();
		double eleoffset     = -150;  //偏移
		double to = from + eleoffset;//结对判断有漂移
		double x = 0;
		// Here this is 181, and the loop runs up to it inclusive, so there are 182 samples, with x
		// stepping by 1/181 from 0 to about 1.
		int allnums = (int) (duration*kFPS+1);
		double dv = (1.0/(double)allnums);
		for (int i = 0; i <= allnums; i++)
		{
			//帧频率的函数比例
			double value = NSBKeyframeAnimationFunctionEaseOutBounce(1000*duration*x, 0, 1, 1000*duration);
			double xvalue = (from+value*(to-from));
			sArryList.add(xvalue);
			x = x+dv;
		}
		return sArryList;
		
	}
	
	public static void main(String[] args) {
		
		double from = 0;
		CircleUtil circleUtil = new CircleUtil();
		ArrayList<Double> mArraylist = new ArrayList<Double>(getArrayList(from));
		
		for (int i = 0; i < mArraylist.size(); i++)
		{
			System.out.println(mArraylist.get(i));
		}
	}
	

	
	public static double NSBKeyframeAnimationFunctionEaseOutBounce(double t, double b, double c,
			double d) {
			// t becomes t/d, so the 1000*duration scaling cancels out. Each parabola reaches 1 at
			// its boundary, which gives the bounces.
			if ((t /= d) < (1 / 2.75))
			{
				return c * (7.5625f * t * t) + b;
			}
			else if (t < (2 / 2.75))
			{
				double postFix = (t -= (1.5 / 2.75));
				return c * ( 0.75f + 7.5625f * postFix * postFix) + b;
			}
			else if (t < (2.5 / 2.75))
			{
				double postFix = (t -= (2.25 / 2.75));
				return c * ( 0.9375f + 7.5625f * postFix * postFix) + b;
			}
			else
			{
				double postFix = (t -= (2.625 / 2.75));
				return c * ( 0.984375f + 7.5625f * postFix * postFix) + b;
			}
	}

	



}
