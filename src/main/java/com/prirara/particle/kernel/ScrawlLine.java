/*
 * Groups the inputs of one scrawl line: an attribute array, particle and mask paths, an index, a
 * type and a three-level position array. The constructor keeps all of them by reference.
 */
package com.prirara.particle.kernel;

import java.util.Arrays;

public class ScrawlLine {
	
	public static final int DEFAULT_SCRAWL_DISAPPEAR_TIME = 500;
	
	public float[] arr;
	public String parPath;
	public String maskPath;
	public int type;
	public int index;
	public float[][][] lxyArray;
	
	public ScrawlLine(float[] arr, String parPath, String maskPath, int index, int type, float[][][] array) {
		this.arr = arr;
		this.parPath = parPath;
		this.maskPath = maskPath;
		this.index = index;
		this.type = type;
		this.lxyArray = array;
	}

	@Override
	public String toString() {
		// arr is printed element by element, while lxyArray appears only as its default array
		// string.
		return "ScrawlLine{" +
				"arr=" + Arrays.toString(arr) +
				", parPath='" + parPath + '\'' +
				", maskPath='" + maskPath + '\'' +
				", type=" + type +
				", lxyArray=" + lxyArray +
				'}';
	}
}
