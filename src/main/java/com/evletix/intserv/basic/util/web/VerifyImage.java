/*
 * Draws a verification image. createImage reads a config such as "N4" or "C5M", sizes the image,
 * paints a noisy background and random characters, and writes the result as JPEG to the stream. It
 * returns the drawn text so the caller can compare it with the user's answer.
 */
package com.evletix.intserv.basic.util.web;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * 生成验证码图片的类<br>
 * 
 *
 */
public class VerifyImage{
	private static Random r = new SecureRandom();
	private int width = 60;
	private int height = 20;
	private int length = 4;
	private int mixed=0;
	
	private void drawBackground(Graphics2D g){
		g.setColor(getRandomColor(200,250));
		g.fillRect(0,0,width,height);
		
		int size = height/4;
		// Draws width*2 short lines. With height 20, size is 5, so each line's end is offset -5 to
		// 4 from its random start.
		for(int i=0;i<width*2;i++){
			g.setColor(getRandomColor(160,200));
			int x = r.nextInt(width);
			int y = r.nextInt(height);
			int x1 = r.nextInt(2*size)-size;
			int y1 = r.nextInt(2*size)-size;
			g.drawLine(x,y,x+x1,y+y1);
		}
	}
	
	private String drawRandomString(Graphics2D g,String mask){
		int kind=0;
		// The first character of the config picks the kind: N=1, c=2, C=3, G=4. Anything else
		// is refused.
		if(mask.startsWith("N")) kind=1;
		if(mask.startsWith("c")) kind=2;
		if(mask.startsWith("C")) kind=3;
		if(mask.startsWith("G")) kind=4;
		if(kind==0) throw new IllegalArgumentException("unknown verify code kind: " + mask);

		StringBuffer random = new StringBuffer();
		int c=0;
		String code = "";
		for(int i = 0;i<length;i++){
			
			// Without M, every character is of the chosen kind. With M, nextInt(kind) picks any
			// kind up to it, so "C" mixes digits, lowercase and uppercase. Cases 0 to 2 give
			// '0'-'9', 'a'-'z' and 'A'-'Z'.
			switch(mixed==1?r.nextInt(kind):kind-1){
				case 0:
					c = r.nextInt(10)+48;
					code = String.valueOf((char)c);
					break;
				case 1:
					c = r.nextInt(26)+97;
					code = String.valueOf((char)c);
					break;
				case 2:
					c = r.nextInt(26)+65;
					code = String.valueOf((char)c);
					break;
				case 3:
					byte b[] = new byte[2];
					b[0] = (byte)(r.nextInt(72)+176);
					b[1] = (byte)(r.nextInt(94)+161);
					// The two bytes are a GB2312 code: rows 0xB0-0xF7 hold the Chinese characters.
					code = new String(b, Charset.forName("GB2312"));
					break;
			}
			// A character that decodes to blank is redrawn by repeating the same index.
			if("".equals(code.trim())){i--;}
			else{
				g.setColor(new Color(r.nextInt(20)+20,r.nextInt(20)+20,20+r.nextInt(20)));
				Font f = new Font((kind==4)?"宋体":"Times New Roman",Font.PLAIN,15+height/5);
				g.setFont(f);
				// Slots are width/(length+1) wide. At 60 by 20 with 4 characters, x is 6, 18, 30
				// and 42, and y is 13 to 16.
				int x = (int)((width/(length+1))*(i+0.5));
				int y = (int)(height*0.8)-r.nextInt((int)(height*0.2));
				g.drawString(code,x,y);
				random.append(code);
			}
		}
		
		g.dispose();
		return random.toString();
	}
	
	private Color getRandomColor(int eMin,int eMax){
		int min = eMin;
		int max = eMax;
		if(min>255) min = 200;
		if(max>255) max = 255;
		// nextInt needs max above min. For example, (200,250) gives channels from 200 to 249.
		return new Color(min+r.nextInt(max-min),min+r.nextInt(max-min),min+r.nextInt(max-min));
	}
	
	//config:K<Len><M>,K:类型,N数字,c小写,C大写,G汉字;Len:字符数;M:混合类型
	public String createImage(String config,OutputStream os)throws IOException{
		char firstChar = config.charAt(0);
		switch(firstChar){
			case 'C': width=80;break;
			case 'G': width=120;height=40;break;
		}
		
		if(config.length()>1){
			length = Integer.parseInt(config.substring(1,2));
			// Width scales with the character count from a base of 4, so "C5" gives 80*5/4 = 100.
			// Only the second character is read as the length.
			width = width*length/4;
			if(config.length()>2&&"M".equals(config.substring(2,3))) mixed=1;
		}
		
		BufferedImage image = new BufferedImage(width,height,BufferedImage.TYPE_INT_BGR);
		
		/*产生Image对象的Graphics对象*/
		Graphics2D g = image.createGraphics();
		drawBackground(g);
		String randomString = drawRandomString(g,config);
		g.dispose();
		
		ImageIO.write(image,"JPEG",os);
				
		return randomString;
	}	
}
