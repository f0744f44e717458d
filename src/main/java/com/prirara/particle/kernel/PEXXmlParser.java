/*
 * Reads particle-emitter settings and pen lists from XML. parse reads a whole stream into one
 * string, decodes it through MagicPenJni.MtToolEnDecode and walks the result with a pull parser.
 * obtainEntity fills a PEXEntity from a few tags, and GetFloatBufAndFileName then flattens that
 * entity into a 59-float array plus a texture name meant for JNI. initPens separately reads the
 * bundled pen-list resource into Pen objects, leaving out filter indexes 18 and 19 when
 * isSupportBlendMax is false. Only the parse path calls into the magicpen native library.
 */
package com.prirara.particle.kernel;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.util.Xml;

import com.selravik.wheetalk.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PEXXmlParser {
	/**
	 * initPens leaves out pens with this filter index, and with index 19 below, while
	 * isSupportBlendMax is false.
	 */
	private static final int FILTER_INDEX_V400_RIBBON = 18; //V400新加滤镜

	private static final int FILTER_INDEX_V400_RAINBOW = 19; //V400新加滤镜

	/**
	 * initPens checks this flag; while it is true, every pen entry is added regardless of its
	 * filter index.
	 */
	private static boolean isSupportBlendMax = true;

	/**
	 * Holds the settings of one particle emitter. obtainEntity sets only textureName,
	 * particleType, startParticleSize, blendFuncSource, blendFuncDestination and brushPixelStep.
	 * Every other field keeps its Java default of 0 or its initializer; for example, xblock and
	 * yblock stay 1. Because it is a non-static inner class, it can only be created through a
	 * PEXXmlParser instance, as obtainEntity does.
	 */
	public class PEXEntity {
		public int emitterType;

		public float maxRadius;

		public float maxRadiusVariance;

		public float minRadius;

		public float rotatePerSecond;

		public float rotatePerSecondVariance;

		public int blendFuncSource;

		public int blendFuncDestination;

		public float rotationStart;

		public float rotationStartVariance;

		public float rotationEnd;

		public float rotationEndVariance;

		public int maxParticles;

		public float particleLifeSpan;

		public float particleLifespanVariance;

		public float startColorRed;

		public float startColorGreen;

		public float startColorBlue;

		public float startColorAlpha;

		public float startColorVarianceRed;

		public float startColorVarianceGreen;

		public float startColorVarianceBlue;

		public float startColorVarianceAlpha;

		public float finishColorRed;

		public float finishColorGreen;

		public float finishColorBlue;

		public float finishColorAlpha;

		public float finishColorVarianceRed;

		public float finishColorVarianceGreen;

		public float finishColorVarianceBlue;

		public float finishColorVarianceAlpha;

		public float startParticleSize;

		public float startParticleSizeVariance;

		public float finishParticleSize;

		public float FinishParticleSizeVariance;

		public float duration;

		public float gravityX;

		public float gravityY;

		public float angle;

		public float angleVariance;

		public float radialAcceleration;

		public float tangentialAcceleration;

		public float radialAccelVariance;

		public float tangentialAccelVariance;

		public int rotationChange;

		// =============================================
		// Additional Parameters just for PEX
		// =============================================
		public int imageCount = 0;

		public float sourcePositionX = 0.0f;

		public float sourcePositionY = 0.0f;

		public float sourcePositionVarianceX = 0.0f;

		public float sourcePositionVarianceY = 0.0f;

		public float speed = 0.0f;

		public float speedVariance = 0.0f;

		public String textureName = null;

		public int imageIsMipmap = 0;

		public int xblock = 1;

		public int yblock = 1;

		public int particleType = 0;

		public int getSurfaceColor = 0;

		public int isPhysical = 0;

		public float brushPixelStep = 0.0f;

		public float renderType = 0.0f;

		/**
		 * 获取要传给JNI的文件名和粒子信息buffer
		 * @param fAttriArray
		 * @return 参数纹理文件名字
		 */
		public String GetFloatBufAndFileName(float[] fAttriArray) {
			// The method returns an empty string and writes nothing when the array is null or
			// shorter than GetFloatAttriCount. For example, a 58-slot array gives "" and stays
			// unchanged.
			String szFileName = "";
			if (fAttriArray == null || fAttriArray.length < GetFloatAttriCount()) {
				return szFileName;
			}

			// Each field has a fixed index that does not follow declaration order: colours run
			// from alpha down to red, and the extra PEX settings take slots 45 to 58. Any reader
			// of this array depends on these positions. Int fields are widened to float; for
			// example, maxParticles 500 is stored as 500.0f at index 18.
			fAttriArray[0] = rotationChange;
			fAttriArray[1] = rotationEndVariance;
			fAttriArray[2] = rotationEnd;
			fAttriArray[3] = rotationStartVariance;
			fAttriArray[4] = rotationStart;
			fAttriArray[5] = blendFuncDestination;
			fAttriArray[6] = blendFuncSource;
			fAttriArray[7] = rotatePerSecondVariance;
			fAttriArray[8] = rotatePerSecond;
			fAttriArray[9] = minRadius;
			fAttriArray[10] = maxRadiusVariance;
			fAttriArray[11] = maxRadius;
			fAttriArray[12] = emitterType;
			fAttriArray[13] = duration;
			fAttriArray[14] = FinishParticleSizeVariance;
			fAttriArray[15] = finishParticleSize;
			fAttriArray[16] = startParticleSizeVariance;
			fAttriArray[17] = startParticleSize;
			fAttriArray[18] = maxParticles;
			fAttriArray[19] = finishColorVarianceAlpha;
			fAttriArray[20] = finishColorVarianceBlue;
			fAttriArray[21] = finishColorVarianceGreen;
			fAttriArray[22] = finishColorVarianceRed;
			fAttriArray[23] = finishColorAlpha;
			fAttriArray[24] = finishColorBlue;
			fAttriArray[25] = finishColorGreen;
			fAttriArray[26] = finishColorRed;
			fAttriArray[27] = startColorVarianceAlpha;
			fAttriArray[28] = startColorVarianceBlue;
			fAttriArray[29] = startColorVarianceGreen;
			fAttriArray[30] = startColorVarianceRed;
			fAttriArray[31] = startColorAlpha;
			fAttriArray[32] = startColorBlue;
			fAttriArray[33] = startColorGreen;
			fAttriArray[34] = startColorRed;
			fAttriArray[35] = tangentialAccelVariance;
			fAttriArray[36] = radialAccelVariance;
			fAttriArray[37] = tangentialAcceleration;
			fAttriArray[38] = radialAcceleration;
			fAttriArray[39] = gravityY;
			fAttriArray[40] = gravityX;
			fAttriArray[41] = angleVariance;
			fAttriArray[42] = angle;
			fAttriArray[43] = particleLifespanVariance;
			fAttriArray[44] = particleLifeSpan;
			fAttriArray[45] = imageCount;
			fAttriArray[46] = sourcePositionX;
			fAttriArray[47] = sourcePositionY;
			fAttriArray[48] = sourcePositionVarianceX;
			fAttriArray[49] = sourcePositionVarianceY;
			fAttriArray[50] = speed;
			fAttriArray[51] = speedVariance;
			fAttriArray[52] = imageIsMipmap;
			fAttriArray[53] = xblock;
			fAttriArray[54] = yblock;
			fAttriArray[55] = brushPixelStep;
			fAttriArray[56] = getSurfaceColor;
			fAttriArray[57] = isPhysical;
			fAttriArray[58] = renderType;

			//文件名
			szFileName = textureName;

			return szFileName;
		}

		/**
		 * 获取要传个JNI的信息buffer
		 * @return buffer长度
		 */
		public int GetFloatAttriCount() {
			// Must equal the highest index written above plus one (58 + 1 = 59).
			// GetFloatBufAndFileName uses it for its length check.
			return 59;
		}

		public int GetType() {
			return particleType;
		}
	}

	/**
	 * 把inputStream转换成String
	 * @param in
	 * @return
	 * @throws IOException
	 */
	public static String inputStream2String(InputStream in) throws IOException {
		// Uses the platform default charset. readLine strips line breaks, so the lines "a" and "b"
		// come back as "ab". The stream is not closed here; parse closes it.
		BufferedReader br = new BufferedReader(new InputStreamReader(in));
		StringBuffer buf = new StringBuffer();
		String str = "";
		while ((str = br.readLine()) != null) {
			buf.append(str);
		}
		return buf.toString();
	}

	/**
	 * 因为需要读取加密的xml文件
	 * @param in
	 * @return
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	public PEXEntity parse(InputStream in) throws XmlPullParserException, IOException {
		// A null stream yields a null entity instead of an exception.
		if (in == null) {
			return null;
		}
		try {
			XmlPullParser parser = Xml.newPullParser();
			// The whole stream is read into memory first because MtToolEnDecode works on one
			// complete String.
			String dataString = inputStream2String(in);
			String decodeString = MagicPenJni.MtToolEnDecode(dataString, false);
			StringReader reader = new StringReader(decodeString);
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(reader);
			// nextTag skips any prolog and stops on the first start tag, which obtainEntity then
			// requires to be particleEmitterConfig.
			parser.nextTag();
			return obtainEntity(parser);
		} finally {
			// Closes the caller's stream whether parsing returns normally or throws.
			in.close();
		}
	}

	private PEXEntity obtainEntity(XmlPullParser parser) throws XmlPullParserException, IOException {
		// Any other root element makes require throw an XmlPullParserException.
		parser.require(XmlPullParser.START_TAG, null, "particleEmitterConfig");

		PEXEntity entity = new PEXEntity();
		// Walks to the end of the document and matches start tags at any depth. A repeated tag
		// overwrites the earlier value, and unknown tags are ignored.
		while (parser.next() != XmlPullParser.END_DOCUMENT) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {
				final String name = parser.getName();
				if (name.equals("texture")) {
					entity.textureName = parser.getAttributeValue(null, "name");
				} else if (name.equals("particleType")) {
					// A missing or non-numeric value attribute makes Integer.parseInt or
					// Float.parseFloat throw, which ends the whole parse; no default is filled in.
					entity.particleType = Integer.parseInt(parser.getAttributeValue(null, "value"));
				} else if (name.equals("startParticleSize")) {
					entity.startParticleSize = Float.parseFloat(parser.getAttributeValue(null, "value"));
				} else if (name.equals("blendFuncSource")) {
					entity.blendFuncSource = Integer.parseInt(parser.getAttributeValue(null, "value"));
				} else if (name.equals("blendFuncDestination")) {
					entity.blendFuncDestination = Integer.parseInt(parser.getAttributeValue(null, "value"));
				} else if (name.equals("brushPixelStep")) {
					entity.brushPixelStep = Float.parseFloat(parser.getAttributeValue(null, "value"));
				}
			} 
		}

		return entity;
	}
	
	public static ArrayList<Pen> initPens(Context context) {
		
		// Six is only the initial capacity; the list grows if the resource holds more pens.
		ArrayList <Pen> pens = new ArrayList<Pen> (6);
		
		Resources curRes = context.getResources();
        int eventType = -1;
        XmlResourceParser parser = curRes.getXml(R.xml.plist_magic_pens);
        try {
            // Each pass reads the current event, handles it, then advances with next(). Only a
            // start tag named "pen" does any work.
            while(parser.getEventType() != XmlResourceParser.END_DOCUMENT) {
                eventType = parser.getEventType();
                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    if(parser.getName().equals("pen")) {
                        Pen pen = new Pen();
                        pen.label = parser.getAttributeValue(null, Pen.PEN_LABEL);
                        String thumb = parser.getAttributeValue(null, Pen.PEN_THUMB);
                        // getIdentifier returns 0 when no drawable has that name, so thumb becomes
                        // 0 for an unknown name.
                        pen.thumb = curRes.getIdentifier(thumb, "drawable", context.getPackageName());
                        // When attributes are absent, openCondition defaults to 0, filterIndex to
                        // 1 and both booleans to false.
                        pen.openCondition = parser.getAttributeIntValue(null, Pen.PEN_CONDITION, 0);
                        String showpic = parser.getAttributeValue(null, Pen.PEN_SHOW_PIC);
                        // showPic keeps its default of 0 when the attribute is missing or empty.
                        if (!TextUtils.isEmpty(showpic)) {
                        	pen.showPic = context.getResources().getIdentifier(showpic, "drawable", context.getPackageName());
                        }
                        
                        pen.filterIndex = parser.getAttributeIntValue(null, Pen.PEN_FILTERINDEX, 1);
                        pen.keyValue = parser.getAttributeValue(null, Pen.PEN_KEYVALUE);
                        pen.isNew = parser.getAttributeBooleanValue(null, Pen.PEN_IS_NEW, false);
                        pen.isDoubleConfig = parser.getAttributeBooleanValue(null, Pen.PEN_IS_DOUBLE_CONFIG, false);
                        if (pen.isNew) {
                        	pen.isNew = false;
                        }
            			boolean isAdd = true;
            			// For example, filterIndex 19 with isSupportBlendMax false sets isAdd to
            			// false and the pen is skipped; any other index is always added.
            			if (!isSupportBlendMax && (pen.filterIndex == FILTER_INDEX_V400_RIBBON || pen.filterIndex == FILTER_INDEX_V400_RAINBOW)) {
            				isAdd = false;
            			}
            			
            			if (isAdd) {
            				pens.add(pen);
            			}
            			
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
                case XmlPullParser.TEXT:
                    break;
                }
                parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException ioex) {
            ioex.printStackTrace();
        } finally {
            parser.close();
        }
        
		return pens;
	}
	
}
