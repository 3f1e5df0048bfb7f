/*
 * Checks both forms of getHangulInitialSound: the one-argument form on syllables at the start and
 * end of the range and on mixed text, and the keyword form, where the keyword's initials and
 * length decide which characters change.
 */
package net.cydetia;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HangulUtilsTest {

	@Test
	public void initialSoundsOfSyllablesOnly() {
		assertEquals("ㄴㅇㅂ", HangulUtils.getHangulInitialSound("네이버"));
		assertEquals("ㄲㅎ", HangulUtils.getHangulInitialSound("까힣"));
		assertEquals("gㅁㅋ24", HangulUtils.getHangulInitialSound("g마켓24"));
	}

	@Test
	public void initialSoundsWhereTheKeywordHasInitials() {
		assertEquals("네ㅇ버", HangulUtils.getHangulInitialSound("네이버", "네ㅇ"));
		assertEquals("ㄴ이버", HangulUtils.getHangulInitialSound("네이버", "ㄴ"));
		assertEquals("네이버", HangulUtils.getHangulInitialSound("네이버", "네이버뉴스"));
	}
}
