package net.cydetia;

/**
 * Initial consonants (choseong) of Hangul syllables, for the initial-sound suggestions.
 */
public class HangulUtils {
	private static final char FIRST_SYLLABLE = '\uAC00';
	private static final char LAST_SYLLABLE = '\uD7A3';
	// A syllable block holds 21 vowels times 28 finals for each initial consonant.
	private static final int SYLLABLES_PER_INITIAL = 21 * 28;
	private static final String INITIAL_SOUNDS = "ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ";

	private static boolean isSyllable(char c) {
		return c >= FIRST_SYLLABLE && c <= LAST_SYLLABLE;
	}

	private static char initialSound(char c) {
		return isSyllable(c) ? INITIAL_SOUNDS.charAt((c - FIRST_SYLLABLE) / SYLLABLES_PER_INITIAL) : c;
	}

	/**
	 * Replaces each Hangul syllable with its initial consonant and keeps other characters, so
	 * 네이버 becomes ㄴㅇㅂ.
	 */
	public static String getHangulInitialSound(String value) {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < value.length(); i++) {
			result.append(initialSound(value.charAt(i)));
		}
		return result.toString();
	}

	/**
	 * Turns a character of value into its initial consonant where the keyword's character at the
	 * same position is an initial consonant, and keeps it otherwise: (네이버, 네ㅇ) gives 네ㅇ버.
	 */
	public static String getHangulInitialSound(String value, String keyword) {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (i < keyword.length() && INITIAL_SOUNDS.indexOf(keyword.charAt(i)) >= 0) {
				c = initialSound(c);
			}
			result.append(c);
		}
		return result.toString();
	}
}
