/*
 * Serves the slash list from Configure.SLASH_LIST through a static getter; the lazily created
 * singleton holds no state.
 */
package net.cydetia;

import net.cydetia.conf.Configure;

public class NLIASlashList {
	private static NLIASlashList mObject;
	private static String[] slashList = Configure.SLASH_LIST;
	
	private NLIASlashList(){
	}

	public static NLIASlashList getNLIASlashObject(){
		if(mObject == null){
			mObject = new NLIASlashList();
		}
		return mObject;
	}
	
	public static String[] getNLIASlashList(){
		// Returns the array reference itself, so a caller writing into it changes the list every
		// caller sees.
		return slashList;
	}
}
