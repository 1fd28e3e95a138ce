/*
 * A lazily built singleton holds one pinyin output format, set in the private constructor.
 * getSelling walks the input char by char, asks pinyin4j for each char's readings and keeps the
 * first one.
 */
package com.cytatia.sortlistview;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转换成拼音
 */
public class CharToPY {

	private static CharToPY instance;

	// 小写, 不带声调, ü 写成 v, so every result stays plain ASCII letters
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private CharToPY() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * synchronized so that the format is set up only once, even if two threads ask at the same
	 * time.
	 */
	public static synchronized CharToPY getInstance() {
		if (instance == null) {
			instance = new CharToPY();
		}
		return instance;
	}

	/**
	 * Returns the full pinyin of each Chinese char, joined without spaces; every other char is
	 * kept as it is. For example "张三abc" gives "zhangsanabc", null gives "".
	 */
	public String getSelling(String chs) {
		if (chs == null) {
			return "";
		}
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			String[] pinyins = null;
			try {
				// pinyin4j gives no readings for chars that are not Chinese, such as letters and
				// digits, and the check below then copies the char itself.
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// The exception is only logged and pinyins stays null, so the char is copied
				// unchanged.
				e.printStackTrace();
			}
			// 多音字只取第一个读音
			if (pinyins != null && pinyins.length > 0 && pinyins[0] != null) {
				buffer.append(pinyins[0]);
			} else {
				buffer.append(c);
			}
		}
		return buffer.toString();
	}
}
