/*
 * Dialog that shows one layout resource chosen by the caller; the theme and layout id are given at
 * construction, and onCreate sets the layout as the dialog's content.
 */
package com.solnevik.pandacal.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public class LayoutDialog extends Dialog {
	Context ownerContext;
	public int layoutId;

	public LayoutDialog(Context context, int theme,int layoutId) {
		super(context, theme);
		this.ownerContext = context;
		this.layoutId = layoutId;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId);
	}
}
