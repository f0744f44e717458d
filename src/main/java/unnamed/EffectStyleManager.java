/*
 * Keeps a fixed, circular list of photo filter styles and a cursor into it. The constructor builds
 * one StyleInfo per id, keyed by id in a map, and an array giving the cycling order. next and
 * previous move the cursor with wrap-around and return the style at the new position.
 */
package unnamed;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class EffectStyleManager {
	/**
	 * Style files resolve to assets/style/<id>.ftr, using the platform separator.
	 */
	private static final String styleDir = "assets" + File.separator + "style" + File.separator;
	
    /**
     * The defaults of scale 1 and strength 0.48 reach EffectTool.applyLutFilter together with the
     * path and the two flags.
     */
    public static class StyleInfo {
    	public int id;
    	public String name;
    	public String path;
    	public boolean isDefault = false;
    	public boolean isNew = false;
    	public float scale = 1f;
    	public float strength  = 0.48f;
    }
    
    private Map<Integer, StyleInfo> styles = new HashMap<Integer, StyleInfo>();
    /**
     * Cursor into styleIds. Position 0 holds id 0, and isNotDefault tests against it.
     */
    private int index = 0;
    
    private int[] styleIds;
    
    public EffectStyleManager() {
    	initStyles();
    }
    
    private void initStyles() {
    	// A bare StyleInfo has id 0 and a null path, so position 0 of the cycle maps to a style
    	// with no filter file.
    	StyleInfo style = new StyleInfo();
    	styles.put(style.id, style);
    	
    	style = new StyleInfo();
    	style.id = 415;
    	style.name = "hana";
    	style.path = styleDir + style.id + ".ftr";
    	style.isDefault = true;
    	styles.put(style.id, style);
    	
    	style = new StyleInfo();
    	style.id = 436;
    	style.name = "中央公园";
    	style.path = styleDir + style.id + ".ftr";
    	styles.put(style.id, style);
    	
    	style = new StyleInfo();
    	style.id = 434;
    	style.name = "布鲁克斯";
    	style.path = styleDir + style.id + ".ftr";
    	styles.put(style.id, style);
    	
    	style = new StyleInfo();
    	style.id = 427;
    	style.name = "白日梦蓝";
    	style.path = styleDir + style.id + ".ftr";
    	styles.put(style.id, style);

    	style = new StyleInfo();
    	style.id = 462;
    	style.name = "黑白";
    	style.path = styleDir + style.id + ".ftr";
    	styles.put(style.id, style);
    	
    	style = new StyleInfo();
    	style.id = 182;
    	style.name = "Pola";
    	style.path = styleDir + style.id + ".ftr";
    	style.isNew = true;
    	styles.put(style.id, style);
    	
    	// The last entry reads style.id, which is 182 at this point because that was the final
    	// style built.
    	styleIds = new int[] {
			0,
			415,
			436,
			434,
			427,
			462,
			style.id
    	};
    }

    public boolean isNotDefault() {
        return index != 0;
    }
    
    public int getCurrentId() {
    	return styleIds[index];
    }
    
    public StyleInfo getStyle(int id) {
    	if (styles.containsKey(id)) {
    		return styles.get(id);
    	}
    	
    	// An unknown id gets a fresh default StyleInfo instead of null, so callers need no null
    	// check.
    	return new StyleInfo();
    }

    /**
     * Example: at index 0, previous wraps to 6 (length 7 minus 1) and returns the style with id
     * 182.
     */
    public StyleInfo previous() {
        --index;
        if (index < 0) {
            index = styleIds.length - 1;
        }
        return getStyle(styleIds[index]);
    }

    public StyleInfo next() {
        ++index;
        // From index 6, next wraps to 0 and returns the id-0 style.
        if (index >= styleIds.length) {
            index = 0;
        }
        return getStyle(styleIds[index]);
    }
}
