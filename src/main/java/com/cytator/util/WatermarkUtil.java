/*
 * Produces watermarked copies of Android bitmaps, either by drawing a second bitmap over a source
 * or by laying out text on it, and can rescale a bitmap to given pixel sizes. The image methods
 * turn dp margins into pixel offsets with dp2px, or compute a centred position, and all hand off
 * to createWaterMaskBitmap, which paints onto a fresh ARGB_8888 bitmap. The text methods share
 * getTextPaint for an sp-sized anti-aliased paint and getBitmap for a mutable copy, then wrap the
 * text in a StaticLayout, translate the canvas to the computed origin and draw. Source bitmaps are
 * not drawn on; scaleWithWH alone may hand back its input unchanged.
 */
package com.cytator.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * 水印工具类
 * 
 */
public class WatermarkUtil {
	
	/**
	 * dp 转 像素
	 */
	public static int dp2px(Context context,float dpValue){
		// Adding 0.5 before the int cast rounds non-negative results to the nearest pixel: 10 dp
		// at density 3.0 gives 30.5, cast to 30, and 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int)(dpValue*scale+0.5f);
	}


	/**
	 * 左上角的图片水印
	 */
	public static Bitmap createWaterMaskLeftTop(Context context,Bitmap src, Bitmap watermark,int x, int y) {
		// Both margins are taken in dp and become the watermark's top-left pixel position.
		x = dp2px(context, x);
		y = dp2px(context, y);
		return createWaterMaskBitmap(src, watermark, x, y);
	}



	/**
	 * 右下角的图片水印
	 */
	public static Bitmap createWaterMaskRightBottom(Context context,Bitmap src, Bitmap watermark,
			int margin_right, int margin_bottom) {
		// The watermark's right and bottom edges end up the margins away from the source's edges:
		// for a 1080x1920 source, a 200x100 watermark and 10 dp margins at density 3, x = 1080 -
		// 200 - 30 = 850 and y = 1920 - 100 - 30 = 1790.
		int x = src.getWidth() - watermark.getWidth() - dp2px(context, margin_right);
		int y = src.getHeight() - watermark.getHeight() - dp2px(context, margin_bottom);
		return createWaterMaskBitmap(src, watermark, x, y);
	}

	/**
	 * 右上角的图片水印
	 */
	public static Bitmap createWaterMaskRightTop(Context context,Bitmap src, Bitmap watermark,
			int margin_right, int margin_top) {
		// Same horizontal rule as the bottom-right case; the top margin alone sets y.
		int x = src.getWidth() - watermark.getWidth() - dp2px(context, margin_right);
		int y = dp2px(context, margin_top);
		return createWaterMaskBitmap(src, watermark, x, y);
	}

	/**
	 * 左下角的图片水印
	 */
	public static Bitmap createWaterMaskLeftBottom(Context context,Bitmap src, Bitmap watermark,
			int margin_left, int margin_bottom) {
		// The left margin alone sets x, while y keeps the bottom margin below the watermark's
		// lower edge.
		int x = dp2px(context, margin_left);
		int y = src.getHeight() - watermark.getHeight() - dp2px(context, margin_bottom);
		return createWaterMaskBitmap(src, watermark, x, y);
	}

	/**
	 * 中间的图片水印
	 */
	public static Bitmap createWaterMaskCenter(Bitmap src, Bitmap watermark) {
		// The extra 600 is in raw pixels, not dp, so the downward shift from centre does not scale
		// with density: a 1080x1920 source and a 200x100 watermark give (440, 910 + 600 = 1510).
		int x = (src.getWidth() - watermark.getWidth()) / 2;
		int y = (src.getHeight() - watermark.getHeight()) / 2 + 600;
		return createWaterMaskBitmap(src, watermark, x, y);
	}
	
	/**
	 * 特殊的中间图片水印 
	 */
	public static Bitmap createWaterMaskSpecailCenter(Bitmap src, Bitmap watermark) {
		// Same centring with a smaller fixed 150-pixel downward shift, again not converted from
		// dp.
		int x = (src.getWidth() - watermark.getWidth()) / 2;
		int y = (src.getHeight() - watermark.getHeight()) / 2 + 150;
		return createWaterMaskBitmap(src, watermark, x, y);
	}

	/**
	 * 图片水印
	 * @param paddingLeft 距离左边的边距,像素
	 * @param paddingTop 距离顶部的边距,像素
	 */
	private static Bitmap createWaterMaskBitmap(Bitmap src, Bitmap watermark,
			int paddingLeft, int paddingTop) {
		// A null source yields null rather than a bitmap.
		if (src == null) {
			return null;
		}
		// The result matches the source's size and is ARGB_8888 whatever the source's config; the
		// source is drawn first as background and the watermark over it, and any part of the
		// watermark outside these bounds is clipped.
		int width = src.getWidth();
		int height = src.getHeight();
		// 新建一个bitmap
		Bitmap newb = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// 将该图片作为画布
		Canvas canvas = new Canvas(newb);
		// 在 0，0坐标开始画入src
		canvas.drawBitmap(src, 0, 0, null);
		// 在指定位置画入水印
		canvas.drawBitmap(watermark, paddingLeft, paddingTop, null);
		// 保存
		canvas.save();

		// 恢复
		canvas.restore();
		return newb;
	}
	
	
	/**
	 * 文字水印,左上角
	 * @param bitmap 背景图
	 * @param text 文字
	 * @param sp 字体大小
	 * @param x 距离左边距边距 ,dp
	 * @param y 距离顶部的边距,dp
	 */
	public static Bitmap drawTextToLeftTop(Context context, Bitmap bitmap,
			String text, int sp, int colors,int x, int y) {
		// Text size is given in sp and the colour as a packed ARGB int.
		TextPaint paint = getTextPaint(context,sp,colors);
		
		// Drawing goes onto a mutable copy, so the caller's bitmap is left unchanged.
		Bitmap bmp = getBitmap(bitmap);
		x = dp2px(context, x);
		y = dp2px(context, y);
		// The wrap width is the bitmap width minus the left offset so lines break before the right
		// edge; 1.2F is the line-spacing multiplier, 0.0F adds no extra spacing, and true keeps
		// font padding in the layout height.
		StaticLayout layout = new StaticLayout(text, paint,
				bmp.getWidth()-x, Layout.Alignment.ALIGN_NORMAL, 1.2F,
				0.0F, true);
		
		Canvas canvas = new Canvas(bmp);
		
		//X轴的偏移量
		canvas.translate(x, y);
		// The layout draws from the canvas origin, so the translation above puts its top-left
		// corner at (x, y).
		layout.draw(canvas);
		canvas.save();
		return bmp;
	}

	/**
	 * 右下角文字水印
	 * @param bitmap 背景图
	 * @param text 文字
	 * @param sp 字体大小
	 * @param margin_right 距离右边距边距 ,dp
	 * @param margin_bottom 距离底部的边距,dp
	 */
	public static Bitmap drawTextToRightBottom(Context context, Bitmap bitmap,
			String text, int sp, int colors, int margin_right, int margin_bottom) {
		
		TextPaint paint = getTextPaint(context,sp,colors);
		
		Bitmap bmp = getBitmap(bitmap);
		// The layout spans from 0 to the right margin and ALIGN_OPPOSITE pushes each line to its
		// end, so with x = 0 left-to-right text ends the margin away from the bitmap's right edge.
		StaticLayout layout=new StaticLayout(text, paint, 
				bmp.getWidth()-dp2px(context, margin_right),
				Layout.Alignment.ALIGN_OPPOSITE, 1.2F,
				0.0F, true);
		
		int x = 0;
		// Subtracting the laid-out height lifts the block so its last line ends above the bottom
		// margin: a 1920-pixel bitmap, 10 dp at density 3 and a 100-pixel layout give y = 1920 -
		// 30 - 100 = 1790.
		int y = bmp.getHeight() - dp2px(context, margin_bottom) - layout.getHeight();
		Canvas canvas = new Canvas(bmp);
		//X轴的偏移量
		canvas.translate(x, y);
		layout.draw(canvas);
		canvas.save();
		return bmp;
	}
	
	/**
	 * 右上角文字水印
	 * @param bitmap 背景图
	 * @param text 文字
	 * @param sp 字体大小
	 * @param margin_right 距离右边距边距 ,dp
	 * @param margin_top 距离顶部的边距,dp
	 */
	public static Bitmap drawTextToRightTop(Context context, Bitmap bitmap,
			String text, int sp, int colors, int margin_right, int margin_top){
		
		TextPaint paint = getTextPaint(context,sp,colors);
		
		Bitmap bmp = getBitmap(bitmap);
		// Same right-aligned layout as the bottom-right case, but the top margin alone sets y.
		StaticLayout layout=new StaticLayout(text, paint, 
				bmp.getWidth()-dp2px(context, margin_right),
				Layout.Alignment.ALIGN_OPPOSITE, 1.2F,
				0.0F, true);
		
		int x = 0;
		int y = dp2px(context, margin_top) ;
		Canvas canvas = new Canvas(bmp);
		//X轴的偏移量
		canvas.translate(x, y);
		layout.draw(canvas);
		canvas.save();
		return bmp;
	}
	
	/**
	 * 左下角文字水印
	 * @param bitmap 背景图
	 * @param text 文字
	 * @param sp 字体大小
	 * @param x 距离左边距边距 ,dp
	 * @param y 距离底部的边距,dp
	 */
	public static Bitmap drawTextToLeftBottom(Context context, Bitmap bitmap,
			String text, int sp, int colors, int x, int y) {
		TextPaint paint = getTextPaint(context,sp,colors);
		
		Bitmap bmp = getBitmap(bitmap);
		x = dp2px(context, x);
		// As in the top-left case the wrap width leaves out the left offset; the layout is built
		// first because y depends on its height.
		StaticLayout layout = new StaticLayout(text, paint,
				bmp.getWidth()-x, Layout.Alignment.ALIGN_NORMAL, 1.2F,
				0.0F, true);
		
		// y is reused: it enters as a bottom margin in dp and leaves as the layout's top in
		// pixels.
		y = bmp.getHeight() - dp2px(context, y) - layout.getHeight();
		Canvas canvas = new Canvas(bmp);
		
		//X轴的偏移量
		canvas.translate(x, y);
		layout.draw(canvas);
		canvas.save();
		return bmp;
	}
	
	/**
	 * 中间文字水印
	 * @param bitmap 背景图
	 * @param text 文字
	 * @param sp 字体大小
	 */
	public static Bitmap drawTextToCenter(Context context, Bitmap bitmap,
			String text, int sp, int colors) {
		TextPaint paint = getTextPaint(context,sp,colors);
		
		Bitmap bmp = getBitmap(bitmap);
		// The wrap width is the full bitmap width and ALIGN_CENTER centres each line within it.
		StaticLayout layout = new StaticLayout(text, paint,
				bmp.getWidth(), Layout.Alignment.ALIGN_CENTER, 1.2F,
				0.0F, true);
		// Because the layout is built with the bitmap's width, layout.getWidth() equals that width
		// and x comes to 0; only y shifts the block, e.g. (1920 - 100) / 2 = 910.
		int x = (bmp.getWidth() - layout.getWidth()) / 2;
		int y = (bmp.getHeight() - layout.getHeight())/2 ;
		Canvas canvas = new Canvas(bmp);
		canvas.translate(x, y);
		layout.draw(canvas);
		canvas.save();
		return bmp;
	}
	
	
	private static Bitmap getBitmap(Bitmap bitmap){
		// Bitmap.copy needs a config and getConfig can return null for some bitmaps, so ARGB_8888
		// is used then.
		Bitmap.Config bitmapConfig = bitmap.getConfig();
		// set default bitmap config if none
		if(bitmapConfig == null) {
		    bitmapConfig = Bitmap.Config.ARGB_8888;
		}
		// resource bitmaps are imutable, 
		// so we need to convert it to mutable one
		Bitmap bmp = bitmap.copy(bitmapConfig, true);
		return bmp;
	}
	
	private static TextPaint getTextPaint(Context context,int sp,int colors){
		TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(colors);
		
		Resources resources = context.getResources();
		// applyDimension scales by the display's scaled density, which includes the user's
		// font-size setting: 14 sp at scaledDensity 3.0 gives 42 px.
		float fontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,  sp, resources.getDisplayMetrics());
		paint.setTextSize(fontSize);
		
		paint.setDither(true);
		paint.setFilterBitmap(true);
		return paint;
	}
	
	public static Bitmap scaleWithWH(Bitmap target,double w,double h){   
        // A zero size on either axis or a null bitmap returns the input itself, not a copy.
        if(w == 0 || h == 0 || target == null){   
            return target;   
        }   
        else{   
            int bitmapWidth = target.getWidth();   //原图宽  
            int bitmapHeight= target.getHeight();  //原图长  
            // 创建操作图片用的Matrix对象   
            Matrix matrix   = new Matrix();   
            // 计算缩放比例   
            float sx= (float) (w/bitmapWidth);   
            // w and h are target sizes in pixels, turned into per-axis factors: a 200x100 bitmap
            // with w = 400 and h = 50 gets sx = 2.0 and sy = 0.5, so aspect ratio is kept only if
            // the caller keeps it.
            float sy= (float) (h/bitmapHeight);   
            // 设置缩放比例   
            matrix.postScale(sx,sy); 
            // 建立新的bitmap，其内容是对原bitmap的缩放后的图   
            Bitmap scaledBitmap=Bitmap.createBitmap(target, 0, 0,bitmapWidth,bitmapHeight,matrix, true);
            // The matrix is applied over the whole source with filtering on, so the result is the
            // source size times the factors, here 400x50.
            return scaledBitmap;     
        }      
    } 

}
