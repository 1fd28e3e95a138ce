/*
 * Orders contacts by index. Equal indexes tie, "@" sorts before every other index, "#" sorts after
 * every other index, and all the rest compare as plain strings.
 */
package com.cytatia.sortlistview;

import java.util.Comparator;

public class PinyinComparator implements Comparator<Friends_Model_Info> {

	public int compare(Friends_Model_Info o1, Friends_Model_Info o2) {
		if (o1.getIndex().equals(o2.getIndex()))
			return 0;
		else if ((o1.getIndex().equals("@"))||(o2.getIndex().equals("#")))
			return -1;
		else if((o1.getIndex().equals("#"))||(o2.getIndex().equals("@")))
			return 1;
		else
			return o1.getIndex().compareTo(o2.getIndex());
	}

}
