/*
 * Same circular style cursor as EffectStyleManager, but with bare records holding only id, name
 * and path. Files sit under style/ rather than assets/style/, and no entry is registered for id 0.
 * As a result, position 0 of styleIds yields a null style, and next or previous can return null.
 */
package unnamed;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class LegacyStyleManager {
	/**
	 * Style paths resolve to style/<id>.ftr.
	 */
	private static final String styleDir = "style" + File.separator;
	
    public static class LegacyStyleInfo {
    	public int id;
    	public String name;
    	public String path;
    }
    
    private Map<Integer, LegacyStyleInfo> styles = new HashMap<Integer, LegacyStyleInfo>();
    /**
     * Starts at 0 by field default, the position that has no registered style.
     */
    private int index;
    
    private int[] styleIds;
    
    public LegacyStyleManager() {
    	LegacyStyleInfo style = new LegacyStyleInfo();
    	style.id = 415;
    	style.name = "hana";
    	style.path = styleDir + style.id + ".ftr";
    	styles.put(style.id, style);
    	
    	style = new LegacyStyleInfo();
    	style.id = 436;
    	style.name = "中央公园";
    	style.path = styleDir + style.id + ".ftr";
    	styles.put(style.id, style);
    	
    	style = new LegacyStyleInfo();
    	style.id = 434;
    	style.name = "布鲁克斯";
    	style.path = styleDir + style.id + ".ftr";
    	styles.put(style.id, style);
    	
    	style = new LegacyStyleInfo();
    	style.id = 427;
    	style.name = "白日梦蓝";
    	style.path = styleDir + style.id + ".ftr";
    	styles.put(style.id, style);

    	style = new LegacyStyleInfo();
    	style.id = 462;
    	style.name = "黑白";
    	style.path = styleDir + style.id + ".ftr";
    	styles.put(style.id, style);
    	
    	style = new LegacyStyleInfo();
    	style.id = 182;
    	style.name = "Pola";
    	style.path = styleDir + style.id + ".ftr";
    	styles.put(style.id, style);
    	
    	// Seven positions: 0, followed by the six registered ids. The last is 182, read from
    	// style.id.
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
        return (index != 0);
    }
    
    public int getCurrentId() {
    	return styleIds[index];
    }
    
    public LegacyStyleInfo getStyle(int id) {
    	if (styles.containsKey(id)) {
    		return styles.get(id);
    	}
    	
    	// A missing id yields null, so getStyle(0) always returns null here.
    	return null;
    }

    public LegacyStyleInfo previous() {
        --index;
        if (index < 0) {
            index = styleIds.length - 1;
        }
        return getStyle(styleIds[index]);
    }

    public LegacyStyleInfo next() {
        ++index;
        // From index 6, next wraps to 0 and returns null.
        if (index >= styleIds.length) {
            index = 0;
        }
        return getStyle(styleIds[index]);
    }
}
