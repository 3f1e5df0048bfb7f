package net.cydetia;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The go button. It remembers the drawable id last given to setBackgroundResource, since
 * NLIAwidget.onClick dispatches on that id.
 */
public class MyImageButton extends ImageButton {
	private int backgroundResource;

	public MyImageButton(Context a_context, AttributeSet a_attributeSet) {
		super(a_context, a_attributeSet);
	}

	@Override
	public void setBackgroundResource(int resid) {
		backgroundResource = resid;
		super.setBackgroundResource(resid);
	}

	public int getBackgroundResource() {
		return backgroundResource;
	}
}
