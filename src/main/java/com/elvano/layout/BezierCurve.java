package com.elvano.layout;

import com.badlogic.gdx.utils.Array;

public class BezierCurve {
	
	/** 生成二阶贝塞尔曲线点
	 * @param start 起始点
	 * @param control 控制点
	 * @param end 终点
	 * @param step 步长 取点间隔
	 * @return 曲线点数组
	 */
	public static Array<Point2>  quadraticPoints(Point2 start,Point2 control,Point2 end,float step ) {
		 Array<Point2> points = new Array<Point2>();
	     float x, y;
	     for (float t = 0; t <= 1; t += step) {
	         x = ((1-t) * (1-t) * start.x) + (2 * t * (1-t)* control.x) + (t * t * end.x);
	         y = ((1-t) * (1-t) * start.y) + (2 * t * (1-t)* control.y) + (t * t * end.y);
	         points.add(new Point2(x,y));
	     }
	     return points;
	}
	/** 
	 * 生成二阶贝塞尔曲线点
	 * @param start 起始点
	 * @param control 控制点
	 * @param end 终点
	 * @param step 步长 取点间隔
	 * @param unreachOffset 未使用
	 * @return 曲线点数组
	 */
	public static Point2[] quadraticPointArray(Point2 start,Point2 control,Point2 end,float step, int unreachOffset ) {
		
		//确定数组长度
		float x, y;
		int number =0;
		// This counting loop repeats the exact float steps of the filling loop below, so the array
		// length matches the number of points it writes.
		for (float t = 0; t <= 1; t += step) {
	         number++;
		}
		Point2[] points = new Point2[number];
		float t=0;
		int index=0;
		while (t <= 1) {
	         x = ((1-t) * (1-t) * start.x) + (2 * t * (1-t)* control.x) + (t * t * end.x);
	         y = ((1-t) * (1-t) * start.y) + (2 * t * (1-t)* control.y) + (t * t * end.y);
	         points[index]= new Point2(x,y);
	         index++;
	         t += step;
		}
		
        return points;
	}
	
}
