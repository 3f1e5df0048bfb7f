package net.cydetia;

import android.graphics.Bitmap;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

//윈도우 목록(제목, URL, 화면 이미지) 관리
public class WindowsList {
	//싱글톤 선언
	private static WindowsList mWindows;
	//최대 갯수
	private final int MAXPAGE = 6;
	//List를 이용하여 생성
	private static List<String> listTitle;
	private static List<String> listUrl;
	private static List<Bitmap> listImage;
	//현재 윈도우 뷰 위치
	private int pos;
	//싱글톤 객체 (NULL일 경우 생성)
	public static WindowsList getWindowsListObject(){
		// Created on first call and kept for the life of the process; later calls return the same
		// object.
		if(mWindows == null){
			mWindows = new WindowsList();
        	mWindows.init();
		}  
    	return mWindows;
	}
	//싱글톤 객체 초기화
	public void init(){
		System.out.println("WindowsList init Call");
		if (listTitle == null) {
			listTitle = new ArrayList<String>();
		} else {
			listTitle.clear();
		}
		if (listUrl == null) {
			listUrl = new ArrayList<String>();
		} else {
			listUrl.clear();
		}
		if (listImage == null) {
			listImage = new ArrayList<Bitmap>();
		} else {
			listImage.clear();
        }
		
		listTitle.add(getDefaultTitle());
		listUrl.add(getDefaultUrl());
        // The bitmap stays null until setWindowsListatIndex captures one, so getImageofIndex can
        // return null.
        listImage.add(null);
	}
	//기본 홈페이지 제목
	public String getDefaultTitle(){
		return "NLIA Browser";
	}
	//기본 홈페이지 URL
	public String getDefaultUrl(){
		return "http://mobile.start-portal.example/android/start.html";
	}
	//윈도우 뷰 추가 (최대 갯수보다 작을 경우만 추가)
	public void addWindowsList(String title, String url){
		System.out.println("addWindowsList Call");
		if(listUrl.size() < MAXPAGE){
			listTitle.add(title);
	        listUrl.add(url);
	        listImage.add(null);
			// Points pos at the window just appended; for example, after init (one entry) the
			// first add gives size 2 and pos 1.
			pos = listUrl.size() - 1;
		}
	}
	//해당 위치의 윈도우 뷰 정보 설정
	public void setWindowsListatIndex(int idx, WebView wb){
		// pos is updated before the list writes, so an idx outside 0..size-1 still changes pos
		// even though the set calls then throw IndexOutOfBoundsException.
		pos = idx;
		// The drawing cache must be on for getDrawingCache to return the page bitmap. The view
		// redraws into that bitmap and recycles it, so this window's image is a copy of it.
		wb.setDrawingCacheEnabled(true);
		listTitle.set(pos, wb.getTitle());
		listUrl.set(pos, wb.getUrl());
		Bitmap cache = wb.getDrawingCache(true);
		listImage.set(pos, cache == null ? null : cache.copy(cache.getConfig(), false));
	}
	//해당 위치의 제목 값 return
	public String getTitleofIndex(int idx){
        return listTitle.get(idx);
	}
	//해당 위치의 URL 값 return
	public String getUrlofIndex(int idx){
		return listUrl.get(idx);
	}
	//해당 위치의 화면 이미지 return
	public Bitmap getImageofIndex(int idx){
		return listImage.get(idx);
	}
	//해당 위치의 항목 삭제
	public void removeWindowsofIndex(int idx){
		// Removes from all three lists so that one index keeps naming the same window. pos keeps
		// naming the current window; when that one is removed, the next takes its place, or the
		// last when it was the last.
		listTitle.remove(idx);
        listUrl.remove(idx);
        listImage.remove(idx);
		if(idx < pos || pos >= listUrl.size()){
			pos--;
		}
	}
	//마지막 항목 삭제
	public void removeLastWindows(){
		// Throws if the lists are empty.
		listTitle.remove(listTitle.size() - 1);
        listUrl.remove(listUrl.size() - 1);
        listImage.remove(listImage.size() - 1);
	}
	//현재 윈도우 수 return
	public int getWindowsCount() {
        return listUrl.size();
	}
	//최대 윈도우 수 return
	public int getMaxWindows(){
        return MAXPAGE;
	}
	//윈도우 뷰 위치 설정
	public void setWindowsPosition(int postion){
		pos = postion;
	}
	//윈도우 뷰 위치 가져오기
	public int getWindowsPosition(){
		return pos;
	}
}
