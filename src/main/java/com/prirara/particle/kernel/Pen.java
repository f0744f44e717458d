/*
 * Holds one pen entry read by PEXXmlParser.initPens. The string constants are the XML attribute
 * names initPens looks up, and thumb and showPic hold drawable resource ids that are 0 when
 * unresolved.
 */
package com.prirara.particle.kernel;

public class Pen {
	
	/** Attribute names of a pen entry in the pens xml */
	public static final String PEN_LABEL = "label";
	public static final String PEN_THUMB = "thumb";
	public static final String PEN_CONDITION = "openCondition";
	public static final String PEN_SHOW_PIC = "showPic";
    public final static String PEN_FILTERINDEX = "filterIndex";
    public final static String PEN_KEYVALUE = "ketValue";
    public final static String PEN_IS_NEW = "isNew";
    public final static String PEN_IS_DOUBLE_CONFIG = "isDoubleConfig";
	
	public String label;
	public int thumb;
	public int openCondition;
	public int showPic;
	
	public int filterIndex; // 笔的滤镜值
	public String keyValue; // 笔的关键字
	public boolean isNew = false; // 是否新笔
	public boolean isDoubleConfig = false; //是否支持双向配置项
	
}
